/*
 * Switches frames by visibility alone. Only the active frame is visible, and each forward or back
 * call swaps which frame that is before reporting the slide.
 */
package com.sydato.android.folderview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No animation: both callbacks fire immediately, after the frames have swapped, so forward and
 * back switch frames instantly and return true.
 */
public class ViewSliderGingerbread extends ViewSlider {
    /**
     * Kept apart from the base class fields, which onSlideBegin then updates to match.
     */
    private View activeFrame;
    private View inactiveFrame;

    public ViewSliderGingerbread(LayoutInflater inflater, ViewGroup container) {
        super(inflater, container);
    }

    @Override
    protected boolean internalForward() {
        swap();
        onSlideBegin(activeFrame, inactiveFrame);
        onSlideEnd(activeFrame, inactiveFrame);
        return true;
    }

    @Override
    protected boolean internalBack() {
        swap();
        onSlideBegin(activeFrame, inactiveFrame);
        onSlideEnd(activeFrame, inactiveFrame);
        return true;
    }

    @Override
    protected void onCreateFrames(View first, View second) {
        activeFrame = first;
        inactiveFrame = second;
        // The second frame starts hidden so that only the first one shows.
        inactiveFrame.setVisibility(View.GONE);
    }

    private void swap() {
        View frame = activeFrame;
        activeFrame = inactiveFrame;
        inactiveFrame = frame;
        activeFrame.setVisibility(View.VISIBLE);
        inactiveFrame.setVisibility(View.GONE);
    }
}
