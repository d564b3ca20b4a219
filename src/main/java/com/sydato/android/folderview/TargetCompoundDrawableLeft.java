/*
 * Picasso target that shows a loaded image as a drawable on a TextView, scaled to a fixed width
 * and height. The view is held only weakly, so a pending load does not keep it alive, and each
 * callback does nothing once the view is gone. The constructor stores the target as a tag on the
 * view, keeping the target reachable for as long as the view is.
 */
package com.sydato.android.folderview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.sydato.android.folderview.view.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class TargetCompoundDrawableLeft implements Target {

    private final static int KEY = TargetCompoundDrawableLeft.class.toString().hashCode();

    private final WeakReference<TextView> textViewRef;
    private final int width;
    private final int height;

    public TargetCompoundDrawableLeft(TextView textView, int width, int height) {
        // Tagging the view ties the target's lifetime to the view, so it stays referenced while
        // the load is in flight.
        textView.setTag(KEY, this);
        this.textViewRef = new WeakReference<>(textView);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            Resources res = textView.getResources();
            // Wrapping with the view's Resources gives the drawable the display's density before
            // it is scaled to width by height.
            Drawable drawable = new BitmapDrawable(res, bitmap);
            Util.scaleDrawable(drawable, width, height);
            Util.setDrawable(textView, drawable, 0);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // With no placeholder, the current drawable is left until the bitmap arrives.
        if (placeHolderDrawable != null) {
            TextView textView = textViewRef.get();
            if (textView != null) {
                Util.scaleDrawable(placeHolderDrawable, width, height);
                Util.setDrawable(textView, placeHolderDrawable, 0);
            }
        }
    }
}
