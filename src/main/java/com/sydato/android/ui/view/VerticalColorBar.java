package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ColorBar whose stripes lie one above another.
 */
public class VerticalColorBar extends ColorBar {

    public VerticalColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        // Always true: the only change from ColorBar is that stripes are stacked.
        return true;
    }
}
