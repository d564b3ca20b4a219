/*
 * Shows one reusable info balloon above a tapped map marker and keeps only one balloon visible
 * among overlays of this type. When a marker is tapped, onTap reads the item's attached object or
 * placemark and records the point on GmapsActivity. It then fills the balloon, hides the balloons
 * of sibling overlays, anchors the balloon to the point and pans the map there. The guide set
 * through setGuide is static and shared by every instance, and it is handed to
 * GoogleAnnotationOverlayView before each balloon fill. Subclasses supply items through
 * createItem, which must return GuidebookOverlayItem instances, and may override onBalloonTap to
 * react to balloon touches.
 */
package com.sydato.android.ui.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.sydato.android.app.activity.GmapsActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.model.kml.KMLPlacemark;

import java.util.List;

public abstract class GoogleAnnotationItemizedOverlay<Item> extends ItemizedOverlay<OverlayItem> {

    private com.google.android.maps.MapView mapView;
    /**
     * Created lazily on the first tap and then reused for every later tap on this overlay; it is
     * null until then.
     */
    public GoogleAnnotationOverlayView balloonView;
    /**
     * Inner layout of the balloon that receives the touch listener; it is set together with
     * balloonView.
     */
    private View clickRegion;
    /**
     * Bottom padding in pixels, passed to the balloon only when the balloon is created.
     */
    private int viewOffset;
    final MapController mc;
    public static GuideSummary mGuideSummary;

    public GoogleAnnotationItemizedOverlay(Drawable defaultMarker, com.google.android.maps.MapView mapView) {
        super(defaultMarker);
        this.mapView = mapView;
        viewOffset = 0;
        mc = mapView.getController();
    }

    public GoogleAnnotationItemizedOverlay(Drawable defaultMarker, com.google.android.maps.MapView mapView, Object o) {
        super(defaultMarker);
        this.mapView = mapView;
        viewOffset = 0;
        mc = mapView.getController();
    }

    /**
     * The field is static, so one call affects every overlay instance and every later balloon
     * fill.
     */
    public static void setGuide(GuideSummary g) { mGuideSummary = g; }
    /**
     * Only the non-shadow pass is forwarded, so markers are drawn without their shadows.
     */
    @Override
    public void draw(Canvas canvas, com.google.android.maps.MapView mapView, boolean shadow) {
        if (!shadow) {
            super.draw(canvas, mapView, false);
        }
    }

    /**
     * Takes effect only before the first tap, because the offset is read when the balloon is
     * created; calling it with 20 after a balloon exists leaves that balloon's padding unchanged.
     */
    public void setBalloonBottomOffset(int pixels) {
        viewOffset = pixels;
    }

    /**
     * The default does nothing; the touch listener is attached only when the runtime class itself
     * declares this method, as checked in setBalloonTouchListener.
     */
    protected boolean onBalloonTap(int index) {
        return false;
    }

    protected final boolean onTap(final int index) {


        final int thisIndex = index;
        // A non-null attached object takes precedence over the placemark when the balloon's data
        // object is chosen below.
        Object poi = ((GuidebookOverlayItem) createItem(index)).getObj();
        KMLPlacemark placemark = ((GuidebookOverlayItem) createItem(index)).getPlacemark();

        GeoPoint point = createItem(index).getPoint();

        GmapsActivity.setCurMapGeoPoint(point);

        // Records whether the balloon already sits in the map view, which later decides between
        // updating its layout params and adding it as a view.
        final boolean isRecycled;
        GoogleAnnotationOverlayView.setConvention(mGuideSummary);
        if (balloonView == null) {
            balloonView = new GoogleAnnotationOverlayView(mapView.getContext(), viewOffset);
            GoogleAnnotationOverlayView.setConvention(mGuideSummary);
            clickRegion = balloonView.findViewById(R.id.balloon_inner_layout);
            isRecycled = false;
        } else {
            isRecycled = true;
        }

        if (poi == null) {
            balloonView.setDataObject(placemark);
        }
        else {
            balloonView.setDataObject(poi);
        }

                balloonView.setVisibility(View.GONE);

        // With only this overlay on the map there is no other balloon to hide.
        List<Overlay> mapOverlays = mapView.getOverlays();
        if (mapOverlays.size() > 1) {
            hideOtherBalloons(mapOverlays);
        }

        balloonView.setData(createItem(index));

        // BOTTOM_CENTER with MODE_MAP pins the balloon's bottom centre to the tapped point in map
        // coordinates, so the balloon moves with the map when it is panned.
        com.google.android.maps.MapView.LayoutParams params = new com.google.android.maps.MapView.LayoutParams(
                com.google.android.maps.MapView.LayoutParams.WRAP_CONTENT,
                com.google.android.maps.MapView.LayoutParams.WRAP_CONTENT,
                point,
                com.google.android.maps.MapView.LayoutParams.BOTTOM_CENTER);
        params.mode = com.google.android.maps.MapView.LayoutParams.MODE_MAP;


        // The listener is reattached on every tap so that it reports the index of the most
        // recently tapped item.
        setBalloonTouchListener(thisIndex);

        balloonView.setVisibility(View.VISIBLE);
        // A view that already has a parent cannot be added again, so a reused balloon only
        // receives new layout params.
        if (isRecycled) {
            balloonView.setLayoutParams(params);
        } else {
            mapView.addView(balloonView, params);
        }

            // Pans to the tapped point; returning true marks the tap as handled.
            mc.animateTo(point);

        return true;
    }

    private void hideBalloon() {
        if (balloonView != null) {
            balloonView.setVisibility(View.GONE);
        }
    }

    private void hideOtherBalloons(List<Overlay> overlays) {

        // Only other overlays of this class family are touched, and this overlay's balloon stays
        // because it is about to be shown.
        for (Overlay overlay : overlays) {
            if (overlay instanceof GoogleAnnotationItemizedOverlay<?> && overlay != this) {
                ((GoogleAnnotationItemizedOverlay<?>) overlay).hideBalloon();
            }
        }

    }

    private void setBalloonTouchListener(final int thisIndex) {

        // getDeclaredMethod looks only at the runtime class and not at its superclasses, so a
        // class that inherits its override from an intermediate class ends in the
        // NoSuchMethodException branch and clickRegion gets no listener.
        try {
            // only attach the listener when a subclass declares onBalloonTap
            this.getClass().getDeclaredMethod("onBalloonTap", int.class);

            clickRegion.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    boolean result = false;
                    // ACTION_DOWN must be consumed, otherwise the view receives no matching
                    // ACTION_UP; the balloon tap fires on ACTION_UP.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        result = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        onBalloonTap(thisIndex);
                        return true;

                    }
                    return result;
                }
            });


        } catch (SecurityException e) {
            Log.e("BalloonItemizedOverlay",
                    "setBalloonTouchListener reflection SecurityException");
            return;
        } catch (NoSuchMethodException e) {
        }
    }

}
