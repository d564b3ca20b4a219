/*
 * Picasso transformation that overlays a color gradient on each source bitmap through
 * Renderer.gradient, with a fixed offset of 0.60.
 */
package com.sydato.android.ui.picasso;

import android.graphics.Bitmap;

import com.sydato.android.ui.renderscript.Renderer;
import com.squareup.picasso.Transformation;

public class GradientTransformation implements Transformation {

    private final Renderer renderer;
    private final int color;
    private final boolean vertical;
    private final boolean colorFadeIn;
    private final String key;

    @Override
    public Bitmap transform(Bitmap source) {
        return renderer.gradient(source, color, vertical, colorFadeIn, 0.60f);
    }

    @Override
    public String key() {
        return key;
    }

    public GradientTransformation(Renderer renderer, int color, boolean vertical, boolean colorFadeIn) {
        this.renderer = renderer;
        this.color = color;
        this.vertical = vertical;
        this.colorFadeIn = colorFadeIn;
        // The offset is constant, so only the other values enter the key, and they are written
        // without separators: color 255, vertical and no fade-in give GRADIENT:255truefalse.
        this.key = String.format("GRADIENT:%d%b%b", color, vertical, colorFadeIn);
    }
}
