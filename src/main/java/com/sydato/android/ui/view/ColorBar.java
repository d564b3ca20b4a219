/*
 * Paints its list of colours as equal stripes across the width, or down the height when a subclass
 * makes isVertical return true; an empty list draws nothing, and setColors redraws through
 * invalidate.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of equal stripes, one a colour, side by side.
 */
public class ColorBar extends View {

    private final Paint paint = new Paint();
    private List<Integer> colors = new ArrayList<Integer>();

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
        invalidate();
    }

    protected boolean isVertical() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = colors.size();
        for (int i = 0; i < count; i++) {
            paint.setColor(colors.get(i));
            if (isVertical()) {
                canvas.drawRect(0, getHeight() * i / count, getWidth(), getHeight() * (i + 1) / count, paint);
            } else {
                // Bounds use integer division: with width 100 and three colours the stripes run
                // 0–33, 33–66 and 66–100, so they never overlap and the last one ends exactly at
                // the edge.
                canvas.drawRect(getWidth() * i / count, 0, getWidth() * (i + 1) / count, getHeight(), paint);
            }
        }
    }
}
