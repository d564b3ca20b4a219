/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final Bitmap bitmap;
    private final Type type;

    private Allocation(RenderScript rs, Bitmap bitmap) {
        this.bitmap = bitmap;
        // Always U8_4 here; the library derives the element from the bitmap config.
        this.type = new Type(Element.U8_4(rs), bitmap.getWidth(), bitmap.getHeight());
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(rs, bitmap);
    }

    public void copyTo(Bitmap target) {
        if (target == bitmap) {
            return;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        target.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Element getElement() {
        return type.getElement();
    }

    public Type getType() {
        return type;
    }
}
