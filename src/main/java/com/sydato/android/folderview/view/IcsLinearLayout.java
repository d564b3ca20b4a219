/*
 * Turns the gap sizes a subclass sets into a GradientDrawable divider of that size before each
 * measure, so LinearLayout spaces children by it; dividers show between children only when either
 * size is positive.
 */
package com.sydato.android.folderview.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose subclasses set the gap between children per axis: mDividerHeight when
 * vertical, mDividerWidth when horizontal.
 */
public class IcsLinearLayout extends LinearLayout {
    protected int mDividerWidth;
    protected int mDividerHeight;

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilt on every measure, so a change to either gap field takes effect on the next
        // layout pass.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(mDividerWidth, mDividerHeight);
        setDividerDrawable(divider);
        setShowDividers(mDividerWidth > 0 || mDividerHeight > 0 ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
