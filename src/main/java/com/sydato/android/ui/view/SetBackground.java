/*
 * Sets a view's background either from a drawable resource or from an image that Picasso loads
 * from a file, a URI or any source a PicassoLoader describes. A loaded request passes through an
 * optional Modifier and then to RequestDeferrer.resize with a BackgroundTarget. That target wraps
 * the bitmap in a TranslateDrawable and reports to an optional Picasso Callback. The view holds
 * the target through a tag, while the target holds the view only weakly, so neither keeps the
 * other alive on its own.
 */
package com.sydato.android.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.ui.picasso.RequestDeferrer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.lang.ref.WeakReference;

public interface SetBackground {

    void setBackground(View view);

    class Factory {

        /**
         * Applied at once and with no callback, unlike the Picasso-based variants.
         */
        public static SetBackground fromResource(final int resource) {
            return new SetBackground() {
                @Override
                public void setBackground(View view) {
                    view.setBackgroundResource(resource);
                }
            };
        }

        /**
         * Differs from fromUri only in which Picasso load overload is used.
         */
        public static SetBackground fromFile(final File file
                , final Modifier modifier
                , final Callback callback) {
            return fromLoader(new PicassoLoader<File>() {
                @Override
                public RequestCreator load(Picasso picasso, File toLoad) {
                    return picasso.load(toLoad);
                }
            }, file, modifier, callback);
        }

        public static SetBackground fromUri(final Uri uri
                , final Modifier modifier
                , final Callback callback) {
            return fromLoader(new PicassoLoader<Uri>() {
                @Override
                public RequestCreator load(Picasso picasso, Uri toLoad) {
                    return picasso.load(toLoad);
                }
            }, uri, modifier, callback);
        }

        public interface PicassoLoader<T> {
            RequestCreator load(Picasso picasso, T toLoad);
        }

        /**
         * Nothing is loaded until setBackground is called. Each call builds a new request and
         * target from the given view's context, so one instance can be applied to several views.
         */
        public static <T> SetBackground fromLoader(final PicassoLoader<T> loader
                , final T toLoad
                , final Modifier modifier
                , final Callback callback) {
            return new SetBackground() {
                @Override
                public void setBackground(View view) {
                    final Picasso picasso = PicassoWithFixedSSL.with(view.getContext());
                    RequestCreator creator = loader.load(picasso, toLoad);
                    // With a null modifier, the request is used as the loader built it.
                    if (modifier != null) {
                        creator = modifier.modify(creator);
                    }
                    Target target = new BackgroundTarget(view, callback);
                    RequestDeferrer.resize(view, creator, target);
                }
            };
        }

        private static class BackgroundTarget implements Target {

            private final WeakReference<View> viewRef;
            private final Callback callback;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                View view = viewRef.get();
                // If the view has been collected, no background is set, but the callback still
                // reports success.
                if (view != null) {
                    TranslateDrawable drawable = new TranslateDrawable(view.getResources()
                            , bitmap);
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

            /**
             * No placeholder is applied, so the view keeps its current background while loading.
             */
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            /**
             * The tag slot R.id.background holds one target, so a newer load on the same view
             * replaces the older target's reference.
             */
            private BackgroundTarget(View view, Callback callback) {
                // the view holds a strong reference so the target isn't garbage collected
                view.setTag(R.id.background, this);
                viewRef = new WeakReference<>(view);
                this.callback = callback;
            }
        }

    }

    /**
     * Lets callers adjust a request, for example by adding a transformation, before it is resized
     * and run.
     */
    interface Modifier {
        RequestCreator modify(RequestCreator creator);
    }

}
