/*
 * A relative layout that adds a custom checked drawable state while its flag is set, so a
 * state-list background can draw checked rows differently.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.android.appcore.R;

/**
 * A row whose background shows whether it is checked (the state_checked attribute).
 */
public class RelativeLayoutWithCheckedState extends RelativeLayout {

    private static final int[] CHECKED = {R.attr.state_checked};

    private boolean checked;

    public RelativeLayoutWithCheckedState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChecked(boolean checked) {
        this.checked = checked;
        // Refreshing makes onCreateDrawableState run again, so the background picks up the new
        // flag.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested because mergeDrawableStates writes CHECKED into the array's
        // spare room.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED) : state;
    }
}
