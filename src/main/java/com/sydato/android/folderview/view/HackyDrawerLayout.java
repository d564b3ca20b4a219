/*
 * Extends the drawer layout so that an index error thrown while intercepting touches is swallowed,
 * and so that a registered listener gets first say on back key releases. The one listener also
 * receives the drawer's own events.
 */
package com.sydato.android.folderview.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A DrawerLayout that works around two internal bugs: one that results in the
 * {@link ArrayIndexOutOfBoundsException} and one that results in the drawers
 * not closing from the back button.
 */
public class HackyDrawerLayout extends DrawerLayout {
    private Listener listener;

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the superclass throws, the event counts as not intercepted, so the touch goes on to
        // the children.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException ignore) {
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only when a listener is set and returns true; in every other case the
        // superclass handles the key.
        return (keyCode == KeyEvent.KEYCODE_BACK
                && listener != null
                && listener.onBackPressed(this))
                || super.onKeyUp(keyCode, event);
    }

    public void setListener(Listener listener) {
        // The same object is also registered as the drawer listener, so it receives open, close
        // and slide events.
        super.setDrawerListener(listener);
        this.listener = listener;
    }

    public interface Listener extends DrawerListener {
        boolean onBackPressed(HackyDrawerLayout drawerLayout);
    }
}
