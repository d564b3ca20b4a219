/*
 * Applies image effects to bitmaps with RenderScript. Each bitmap is brought to ARGB_8888, wrapped
 * in an Allocation, processed by the RSRenderer kernels and copied back into the bitmap that is
 * returned. The RSRenderer comes from a static factory that inject must set before any Renderer is
 * built.
 */
package com.sydato.android.ui.renderscript;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Short3;

import com.sydato.android.util.BitmapUtil;

public class Renderer {

    private static RSRendererFactory factory;

    private final RenderScript rs;
    private final RSRenderer render;

    private static final Short3 WHITE = new Short3((short) 255, (short) 255, (short) 255);

    /**
     * Keeps only the red, green and blue bytes and drops alpha; for example, 0xFF336699 gives 51,
     * 102 and 153.
     */
    private static Short3 colorToShort3(int color) {
        short r = (short) ((0xFF0000 & color) >> 16);
        short g = (short) ((0xFF00 & color) >> 8);
        short b = (short) (0x0000FF & color);
        return isValidComponent(r, g, b) ? new Short3(r, g, b) : null;
    }

    private static boolean isValidComponent(short... components) {
        for (short component : components) {
            if (component < 0 || component > 255) {
                return false;
            }
        }
        return true;
    }

    public Bitmap gradient(Bitmap inBitmap, int color, boolean vertical, boolean colorFadeIn, float offset) {
        if (inBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            inBitmap = BitmapUtil.convertConfig(inBitmap, Bitmap.Config.ARGB_8888);
        }

        Allocation in = Allocation.createFromBitmap(rs, inBitmap);

        Short3 shortColor = colorToShort3(color);
        if (shortColor != null) {
            // The gradient spans the full height for vertical gradients and the full width
            // otherwise.
            int size = vertical ? inBitmap.getHeight() : inBitmap.getWidth();
            render.gradient(in, shortColor, vertical, size, colorFadeIn, offset);
            in.copyTo(inBitmap);
        }

        return inBitmap;
    }

    public Bitmap blur(Bitmap inBitmap, int fadeColor, float radius, float lighten) {
        if (inBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            inBitmap = BitmapUtil.convertConfig(inBitmap, Bitmap.Config.ARGB_8888);
        }

        Allocation in = Allocation.createFromBitmap(rs, inBitmap);
        // out keeps pointing at the allocation backed by inBitmap, so after a successful blur the
        // fade reads the blurred copy and writes back into the original allocation.
        Allocation out = in;

        // The intrinsic blur is tried only for radii in (0, 25]; otherwise, or if it runs out of
        // memory, only the fade is applied.
        if (radius > 0.0f && radius <= 25.0f) {
            Allocation blurred = blur(inBitmap, in, radius);
            if (blurred != null) {
                in = blurred;
            }
        }

        Short3 fadeColorShort3 = colorToShort3(fadeColor);
        if (fadeColorShort3 == null) {
            fadeColorShort3 = WHITE;
        }

        render.blur(in, out, fadeColorShort3, lighten);
        out.copyTo(inBitmap);

        return inBitmap;
    }

    public Renderer(RenderScript rs) {
        ensureFactory();
        this.rs = rs;
        this.render = factory.build(rs);
    }

    private void ensureFactory() {
        if (factory == null) {
            throw new IllegalStateException("Factory is not set.");
        }
    }

    /**
     * Blurs into a new bitmap of the same size and config; an OutOfMemoryError is caught and
     * returned as null, so the caller falls back to the unblurred input.
     */
    private Allocation blur(Bitmap inBitmap, Allocation in, float radius) {
        try {
            Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), inBitmap.getConfig());
            Allocation out = Allocation.createFromBitmap(rs, outBitmap);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, in.getElement());
            blur.setRadius(radius);
            blur.setInput(in);
            blur.forEach(out);
            return out;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Must be called before the first Renderer is constructed; a later call affects only Renderers
     * built afterwards.
     */
    public static void inject(RSRendererFactory factory) {
        Renderer.factory = factory;
    }
}
