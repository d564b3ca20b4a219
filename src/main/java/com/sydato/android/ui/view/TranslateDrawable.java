package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap background that can be shifted up or down, for a parallax effect.
 */
public class TranslateDrawable extends BitmapDrawable {

    private int translateY;

    public TranslateDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
        // Redraws with the new offset.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the shift to this drawing, so what draws afterwards gets the
        // canvas unshifted.
        canvas.save();
        canvas.translate(0, translateY);
        super.draw(canvas);
        canvas.restore();
    }
}
