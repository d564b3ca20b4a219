/*
 * Draws a floor-plan bitmap scaled to the view's width and highlights the selected regions over
 * it. setBitmap decodes the image at a sample size, addTarget records each region's rectangle in
 * full-image pixels, and onDraw and onTouchEvent both convert between view and image pixels
 * through getScale. A released tap selects the first region containing it or clears the selection,
 * and the listener hears onSelected, onSelectionChanged or onUnselected. After recycle, nothing is
 * drawn.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sydato.android.guide.GuideRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A floor plan with its regions: the image fits the view's width, a tap on a region selects it,
 * a tap elsewhere clears the selection. Region coordinates are in pixels of the full image.
 */
public class IndoorMapView extends android.view.View implements MapView {

    /**
     * Ceiling of 48 MiB on the decoded bitmap, counted at 4 bytes a pixel.
     */
    private static final long MAX_BYTES = 48L * 1024 * 1024;

    /**
     * Insertion order decides between overlapping rectangles: the earliest added region that
     * contains the tap wins.
     */
    private final Map<GuideRegion, RectF> targets = new LinkedHashMap<GuideRegion, RectF>();
    private final List<GuideRegion> selection = new ArrayList<GuideRegion>();
    private final Paint highlight = new Paint();
    private Listener<GuideRegion> listener;
    private Bitmap bitmap;
    private int sample = 1;

    public IndoorMapView(Context context) {
        super(context);
        highlight.setColor(Color.argb(110, 0x1e, 0x88, 0xe5));
    }

    public void setListener(Listener<GuideRegion> listener) {
        this.listener = listener;
    }

    /** Decodes the image at 1/sample of its size; too large a result throws. */
    public void setBitmap(String path, int sample, float rotation) throws BitmapTooLargeException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The bounds-only decode reads the size without pixels; 4000×3000 at sample 2 gives
        // 2000×1500×4 = 12,000,000 bytes, under the limit. The long cast keeps the product from
        // overflowing int.
        if ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) * 4 > MAX_BYTES) {
            throw new BitmapTooLargeException(path + " at 1/" + sample);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            throw new BitmapTooLargeException(path + " at 1/" + sample);
        }
        // sample changes only after a decode succeeds, so a throw leaves the previous scale in
        // place.
        this.sample = sample;
    }

    public void display() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        invalidate();
    }

    public void initOverlays() {
        targets.clear();
        selection.clear();
    }

    public void addTarget(GuideRegion region, int left, int top, int width, int height) {
        targets.put(region, new RectF(left, top, left + width, top + height));
    }

    public void setSelection(List<GuideRegion> regions) {
        // wasSelected chooses onSelectionChanged over onSelected; only the first region is
        // reported, and an empty list clears the highlight without telling the listener.
        boolean wasSelected = !selection.isEmpty();
        selection.clear();
        selection.addAll(regions);
        invalidate();
        if (listener != null && !regions.isEmpty()) {
            if (wasSelected) {
                listener.onSelectionChanged(regions.get(0));
            } else {
                listener.onSelected(regions.get(0));
            }
        }
    }

    /** False when nothing was selected. */
    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        selection.clear();
        invalidate();
        if (listener != null) {
            listener.onUnselected();
        }
        return true;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** How many view pixels one pixel of the full image takes. */
    private float getScale() {
        // Divides the view width by the full image width, which is the sampled bitmap's width
        // times sample; a 2000-pixel bitmap at sample 2 in a 1000-pixel view gives 0.25. Without a
        // bitmap the scale is 1.
        return bitmap == null || bitmap.getWidth() == 0 ? 1 : (float) getWidth() / (bitmap.getWidth() * sample);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down and move events is needed to receive the later ACTION_UP.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // Converts the tap to full-image pixels: at scale 0.25, a tap at x 100 lands at 400.
        float x = event.getX() / getScale();
        float y = event.getY() / getScale();
        for (Map.Entry<GuideRegion, RectF> target : targets.entrySet()) {
            if (target.getValue().contains(x, y)) {
                List<GuideRegion> tapped = new ArrayList<GuideRegion>();
                tapped.add(target.getKey());
                setSelection(tapped);
                return true;
            }
        }
        clearSelection();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // The bitmap holds 1/sample of the image, so it is scaled by scale × sample, 0.5 in the
        // example, to fill the width; regions then use the plain scale.
        canvas.scale(getScale() * sample, getScale() * sample);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        canvas.save();
        canvas.scale(getScale(), getScale());
        for (GuideRegion region : selection) {
            RectF rect = targets.get(region);
            if (rect != null) {
                canvas.drawRect(rect, highlight);
            }
        }
        canvas.restore();
    }
}
