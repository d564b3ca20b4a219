/*
 * Stand-in for the Google Maps v1 add-on (a map renderer is not rebuilt): it draws no map tiles,
 * only its overlays and child views, placed on a plain projection around its centre
 * (256 * 2^15 pixels for the 360 degrees of longitude and for 180 of latitude).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller moves the centre, which lays the children out again and redraws the overlays
 * through toPixels. An ACTION_UP is turned back into a point by fromPixels and offered to the
 * overlays from the last added to the first.
 */
public class MapView extends ViewGroup {

    private static final double PIXELS_PER_MICRODEGREE = 256.0 * (1 << 15) / 360e6;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);

    public MapView(Context context, String apiKey) {
        super(context);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    void setCenter(GeoPoint point) {
        center = point;
        requestLayout();
        invalidate();
    }

    Point toPixels(GeoPoint point) {
        return new Point(
            (int) Math.round(getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * PIXELS_PER_MICRODEGREE),
            (int) Math.round(getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * PIXELS_PER_MICRODEGREE));
    }

    private GeoPoint fromPixels(float x, float y) {
        return new GeoPoint(
            center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) / PIXELS_PER_MICRODEGREE),
            center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) / PIXELS_PER_MICRODEGREE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(fromPixels(event.getX(), event.getY()), this)) {
                    return true;
                }
            }
        }
        // Every touch is consumed, including moves, but the map never pans or zooms, unlike the
        // real MapView.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A child stands with its bottom centre on its point. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point at = child.getLayoutParams() instanceof LayoutParams
                ? toPixels(((LayoutParams) child.getLayoutParams()).point) : new Point(getWidth() / 2, getHeight());
            child.layout(at.x - child.getMeasuredWidth() / 2, at.y - child.getMeasuredHeight(),
                at.x + child.getMeasuredWidth() / 2, at.y);
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public static final int MODE_MAP = 0;
        public static final int BOTTOM_CENTER = 81;

        public int mode = MODE_MAP;
        public final GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
        }
    }
}
