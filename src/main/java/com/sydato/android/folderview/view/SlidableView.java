/*
 * The getters and setters form xFraction and yFraction properties for animators. Setting a
 * fraction places the view at parent padding plus fraction times its own size, plus a stored
 * offset, and reading undoes that. Changing an offset keeps the fraction and moves the view by the
 * change in offset.
 */
package com.sydato.android.folderview.view;

import android.view.View;

/**
 * Expresses the view's position as fractions of its own size, relative to the
 * parent after subtracting the parent view's padding values.
 */
public class SlidableView implements Slidable {
    private final View view;
    private int offsetX;
    private int offsetY;

    public SlidableView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public float getXFraction() {
        float x = view.getX() - offsetX;
        int padding = getParentPaddingLeft();
        // Before layout the width is zero, so the result is not a finite number.
        return (x - padding) / view.getWidth();
    }

    @Override
    public void setXFraction(float fraction) {
        float x;
        int width = view.getWidth();

        int padding = getParentPaddingLeft();
        // Example: padding 16, width 200 and fraction 0.5 give x = 116 before offsetX is added;
        // with zero width a fixed -9999 is used.
        if (width > 0) {
            x = padding + width * fraction;
        } else {
            x = -9999;
        }

        view.setX(offsetX + x);
    }

    @Override
    public float getYFraction() {
        float y = view.getY() - offsetY;
        int padding = getParentPaddingTop();
        return (y - padding) / view.getHeight();
    }

    @Override
    public void setYFraction(float fraction) {
        float y;
        int height = view.getHeight();
        int padding = getParentPaddingTop();
        if (height > 0) {
            y = padding + height * fraction;
        } else {
            y = -9999;
        }

        view.setY(offsetY + y);
    }

    public void setOffsetX(int offsetX) {
        // The fraction is read under the old offset and applied again under the new one, so the
        // view shifts by exactly the offset difference.
        float fraction = getXFraction();
        this.offsetX = offsetX;
        setXFraction(fraction);
    }

    public void setOffsetY(int offsetY) {
        float fraction = getYFraction();
        this.offsetY = offsetY;
        setYFraction(fraction);
    }

    private int getParentPaddingTop() {
        View parent = getParentView();
        return parent == null ? 0 : parent.getPaddingTop();
    }

    private int getParentPaddingLeft() {
        View parent = getParentView();
        return parent == null ? 0 : parent.getPaddingLeft();
    }

    private View getParentView() {
        View parent = null;
        try {
            // getParent returns a ViewParent that need not be a View; such a parent counts as
            // absent, with zero padding.
            parent = (View) view.getParent();
        } catch (ClassCastException ignored) {
        }
        return parent;
    }
}
