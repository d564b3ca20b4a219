/*
 * Picasso target that sets a loaded bitmap, wrapped in a TranslateDrawable, as its view's
 * background, then reports success or failure to an optional Callback. It holds the view only
 * weakly but stores itself in the view's tags, so it stays reachable as long as the view does
 * without keeping a discarded view alive.
 */
package com.sydato.android.ui.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydato.android.ui.view.TranslateDrawable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class BackgroundTarget implements Target {

    /**
     * Every instance uses the same tag slot, so a new target on a view replaces the previous one.
     */
    private static final int TAG = BackgroundTarget.class.toString().hashCode();

    private final WeakReference<View> viewRef;
    private final Callback           callback;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        View view = viewRef.get();
        if (view != null) {
            TranslateDrawable drawable = new TranslateDrawable(view.getResources(), bitmap);
            view.setBackgroundDrawable(drawable);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // no-op...
    }

    public BackgroundTarget(View view, Callback callback) {
        view.setTag(TAG, this);

        this.viewRef = new WeakReference<>(view);
        this.callback = callback;
    }
}
