/*
 * Builds an RSRenderer backed by one ScriptC_render script created for the given RenderScript
 * context. Each method first writes the script's global values and then launches a kernel over the
 * allocations, so the values must be set before the forEach call.
 */
package com.sydato.android.ui.renderscript;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Short3;

import com.sydato.android.ScriptC_render;

public class AppRSRendererFactory implements RSRendererFactory {

    @Override
    public RSRenderer build(RenderScript rs) {
        final ScriptC_render render = new ScriptC_render(rs);
        return new RSRenderer() {
            @Override
            public void gradient(Allocation in, Short3 color, boolean vertical, int size, boolean colorFadeIn, float offset) {
                render.set_gradient_vertical(vertical);
                render.set_gradient_color_fade_in(colorFadeIn);
                render.set_gradient_size(size);
                render.set_gradient_color(color);
                render.set_gradient_offset(offset);
                // Input and output are the same allocation, so the gradient is written over the
                // source pixels.
                render.forEach_gradient(in, in);
            }

            @Override
            public void blur(Allocation in, Allocation out, Short3 fadeColor, float fadeAmount) {
                render.set_fade_color(fadeColor);
                render.set_fade_amount(fadeAmount);
                render.forEach_fade(in, out);
            }
        };
    }
}
