/*
 * Slides the back button with an ObjectAnimator on a SlidableView's yFraction, where 0 shows it
 * and -1 moves it out, and passes vertical offsets on to that SlidableView.
 */
package com.sydato.android.folderview.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class DefaultBackItemViewHoneycomb<T> extends DefaultBackItemView<T> {
    private final SlidableView backButtonSlidable;

    private ObjectAnimator animator;

    DefaultBackItemViewHoneycomb(View container) {
        super(container);
        backButtonSlidable = new SlidableView(container);
    }

    @Override
    public void setOffset(int yOffset) {
        backButtonSlidable.setOffsetY(yOffset);
    }

    @Override
    protected void update(boolean show, boolean animate) {
        // A non-animated update is skipped while a slide is running, so refreshPosition cannot cut
        // it short. An animated update always starts a new 150 ms animator.
        if (animate || animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofFloat(backButtonSlidable, "yFraction", show ? 0 : -1)
                    .setDuration(animate ? 150 : 0);
            animator.start();
        }
    }
}
