/*
 * Delays a Picasso request until the view has a measured size, then resizes and center-crops the
 * image to exactly that size for the target. resize attaches a pre-draw listener that holds the
 * view only weakly.
 */
package com.sydato.android.ui.picasso;

import android.view.View;
import android.view.ViewTreeObserver;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class RequestDeferrer implements ViewTreeObserver.OnPreDrawListener {

    private static final int CLASS_HASH = RequestDeferrer.class.toString().hashCode();

    private final WeakReference<View> viewRef;
    private final RequestCreator      creator;
    private final Target              target;

    public static void resize(View view, RequestCreator creator, Target target) {
        view.getViewTreeObserver().addOnPreDrawListener(new RequestDeferrer(view, creator, target));
    }

    @Override
    public boolean onPreDraw() {
        View view = viewRef.get();
        // The tag marks that this deferrer already fired; once it has, it removes itself, so the
        // request is issued only once.
        if (view != null && view.getTag(CLASS_HASH) != this) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // A view that is not yet laid out reports zero, so the listener stays attached and
            // tries again on the next pre-draw.
            if (width > 0 && height > 0) {
                view.setTag(CLASS_HASH, this);
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                creator.resize(width, height).centerCrop().into(target);
            }
        }
        // Always true, so the pending draw is never cancelled.
        return true;
    }

    private RequestDeferrer(View view, RequestCreator creator, Target target) {
        this.viewRef = new WeakReference<>(view);
        this.creator = creator;
        this.target = target;
    }
}
