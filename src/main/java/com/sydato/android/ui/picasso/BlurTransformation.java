/*
 * Picasso transformation that hands each source bitmap to Renderer.blur, which blurs it and fades
 * it toward a color. The from factory creates a new RenderScript context and Renderer on every
 * call, so Renderer.inject must have run first or the Renderer constructor throws
 * IllegalStateException.
 */
package com.sydato.android.ui.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.RenderScript;

import com.sydato.android.ui.renderscript.Renderer;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private final Renderer renderer;
    private final int fadeColor;
    private final float radius;
    private final float lightness;
    private final String key;

    public static BlurTransformation from(Context context, int fadeColor) {
        RenderScript rs = RenderScript.create(context);
        Renderer r = new Renderer(rs);
        // A radius of 15 lies inside the 0 to 25 range where Renderer applies the blur, and a
        // lightness of 1.0 becomes the fade amount.
        return new BlurTransformation(r, fadeColor, 15.0f, 1.0f);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return renderer.blur(source, fadeColor, radius, lightness);
    }

    @Override
    public String key() {
        return key;
    }

    public BlurTransformation(Renderer renderer, int fadeColor, float radius, float lightness) {
        this.renderer = renderer;
        this.fadeColor = fadeColor;
        this.radius = radius;
        this.lightness = lightness;
        // The cache key covers radius, color and lightness, so instances that differ in any of them
        // keep their own cached results.
        this.key = "BLUR:" + radius + ":" + fadeColor + ":" + lightness;
    }
}
