package com.sydato.android.folderview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * No animation: both callbacks fire immediately, and frames are never swapped, so forward and back
 * always report the same active frame and return true.
 */
public class ViewSliderGingerbread extends ViewSlider {
    private View activeFrame;
    private View inactiveFrame;

    public ViewSliderGingerbread(LayoutInflater inflater, ViewGroup container) {
        super(inflater, container);
    }

    @Override
    protected boolean internalForward() {
        onSlideBegin(activeFrame, inactiveFrame);
        onSlideEnd(activeFrame, inactiveFrame);
        return true;
    }

    @Override
    protected boolean internalBack() {
        onSlideBegin(activeFrame, inactiveFrame);
        onSlideEnd(activeFrame, inactiveFrame);
        return true;
    }

    @Override
    protected void onCreateFrames(View first, View second) {
        activeFrame = first;
        inactiveFrame = second;
    }
}
