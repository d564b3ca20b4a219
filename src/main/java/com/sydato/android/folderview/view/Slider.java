/*
 * Holds an active and an inactive slidable. On forward or back it swaps their roles and animates
 * their xFraction properties: forward slides the new active one in from the right and the old one
 * out to the left, and back does the reverse. The inactive one is moved one width to the right at
 * construction. A flag set by the animator listener refuses a new slide while one is running, and
 * the listener is told when a slide begins and when it ends.
 */
package com.sydato.android.folderview.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Swaps two frames and animates them sliding horizontally.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Slider {
    private Listener listener;
    /**
     * Milliseconds; applies only to slides started after it is changed.
     */
    private int animationDuration = 150;
    private boolean animating = false;
    /**
     * Attached only to the incoming animation, so the flag and the end callback follow that one
     * animator, while the outgoing one runs alongside it with the same duration.
     */
    private final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            if (listener != null) {
                listener.onSlideEnd(active, inactive);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled slide clears the flag but reports no end to the listener.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            animating = true;
        }
    };
    private Slidable active;
    private Slidable inactive;

    public Slider(Slidable active, Slidable inactive) {
        this.active = active;
        this.inactive = inactive;
        setOutRight(inactive);
    }

    /**
     * Returns false and does nothing while a slide is running.
     */
    public boolean forward() {
        if (!animating) {
            animateLeft();
            return true;
        }
        return false;
    }

    public boolean back() {
        if (!animating) {
            animateRight();
            return true;
        }
        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    private void animateRight() {
        beginSlide();
        inRight(active);
        outRight(inactive);
    }

    private void animateLeft() {
        beginSlide();
        inLeft(active);
        outLeft(inactive);
    }

    private void beginSlide() {
        // The roles swap before any animation starts, so active now names the slidable coming in,
        // and the listener sees the new roles.
        Slidable slider = active;
        active = inactive;
        inactive = slider;
        if (listener != null) {
            listener.onSlideBegin(active, inactive);
        }
    }

    private void setOutRight(Slidable view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "xFraction", 0f, 1f);
        // Zero duration makes the view jump straight to fraction 1, one width to the right.
        animator.setDuration(0);
        animator.start();
    }

    private void inRight(Slidable view) {
        // From -1 to 0: on back the new active slidable comes in from the left while the old one
        // leaves to the right.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "xFraction", -1f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addListener(animatorListener);
        animator.start();
    }

    private void outRight(Slidable view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "xFraction", 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.start();
    }

    private void inLeft(Slidable view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "xFraction", 1f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addListener(animatorListener);
        animator.start();
    }

    private void outLeft(Slidable view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "xFraction", 0f, -1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.start();
    }

    public interface Listener {
        public void onSlideBegin(Slidable active, Slidable inactive);
        public void onSlideEnd(Slidable active, Slidable inactive);
    }
}
