/*
 * Supplies frames for a slider and is notified when a slide between two frames starts and ends.
 */
package com.sydato.android.folderview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewSliderAdapter {

    View createFrame(LayoutInflater inflater, ViewGroup parent);

    /**
     * Both frames are passed so implementations can adjust the incoming and outgoing views
     * together.
     */
    void onSlideBegin(View activeFrame, View inactiveFrame);

    void onSlideEnd(View activeFrame, View inactiveFrame);

}
