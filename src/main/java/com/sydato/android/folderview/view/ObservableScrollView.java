/*
 * Scroll view that reports scroll changes and touch down, up and cancel to a set of registered
 * callbacks, plus one optional listener that gets the full old and new scroll positions. Scroll
 * events go out after the superclass has handled the change, and touch events before the
 * superclass handles the touch.
 */
package com.sydato.android.folderview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

public class ObservableScrollView extends ScrollView {

    /**
     * A set, so adding the same callbacks twice registers them once, and the order they are called
     * in is not defined.
     */
    private final Set<Callbacks> mCallbacks = new HashSet<Callbacks>();
    private OnScrollListener mScrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        for (Callbacks callbacks : mCallbacks) {
            // Callbacks get only the new vertical position.
            callbacks.onScrollChanged(t);
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Move events reach no callbacks; only down, up and cancel are reported.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (Callbacks callbacks : mCallbacks) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (Callbacks callbacks : mCallbacks) {
                    callbacks.onUpOrCancelMotionEvent();
                }
                break;
        }
        // The superclass result is returned unchanged, so observing touches never changes
        // scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void addCallbacks(Callbacks listener) {
        mCallbacks.add(listener);
    }

    public void removeCallbacks(Callbacks listener) {
        mCallbacks.remove(listener);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public interface Callbacks {
        void onScrollChanged(int scrollY);
        void onDownMotionEvent();
        void onUpOrCancelMotionEvent();
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
