package com.sydato.android.folderview.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * location is an index 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
 */
public class Util {
    /**
     * Set one of the compound drawables for a TextView.
     * @param view the TextView.
     * @param drawable the drawable.
     * @param location should be one of 0 (left), 1 (top), 2 (right), 3 (bottom)
     */
    static public void setDrawable(TextView view, Drawable drawable, int location) {
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables == null) drawables = new Drawable[4];
        drawables[location] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Scale a drawable proportionally using Drawable.setBounds(). The scale is
     * taken from whichever dimension differs more from the drawable's
     * intrinsic size.
     *
     * @param drawable the drawable to scale.
     * @param maxWidth the target width of the scaled drawable.
     * @param maxHeight the target height of the scaled drawable.
     */
    public static void scaleDrawable(Drawable drawable, int maxWidth, int maxHeight) {
        int oldWidth = drawable.getIntrinsicWidth();
        int oldHeight = drawable.getIntrinsicHeight();

        int shouldFill = Math.abs(maxWidth - oldWidth) - Math.abs(maxHeight - oldHeight);
        float scale;

        if (shouldFill > 0) {
            scale = (float) maxWidth / oldWidth;
        } else {
            scale = (float) maxHeight / oldHeight;
        }

        float width = scale * oldWidth;
        float height = scale * oldHeight;
        drawable.setBounds(0, 0, (int) width, (int) height);
    }
}
