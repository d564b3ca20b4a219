package com.sydato.android.ui.adapter;

import android.widget.BaseAdapter;

/**
 * An adapter whose rows the user checks in an action mode.
 */
public abstract class CheckableAdapter extends BaseAdapter {

    /** Hears the number of checked rows change; the action mode lasts while it is above 0. */
    public interface ActionModeListener {
        void onCheckedChanged(int numChecked);
    }

    /**
     * Checks are kept by position, not by item.
     */
    public abstract boolean isChecked(int position);

    public abstract int numChecked();

    public abstract void check(int position);

    public abstract void uncheck(int position);

    /**
     * With 0 rows checked, the action mode ends.
     */
    public abstract void clearChecked();
}
