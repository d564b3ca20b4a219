/*
 * Manages two frames in a container. Setting an adapter creates both frames from it, adds them to
 * the container and hands them to the subclass, and forward and back ask the subclass to swap
 * them. Subclasses report each slide through onSlideBegin and onSlideEnd, which pass it to the
 * adapter and track the active frame.
 */
package com.sydato.android.folderview.view;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.folderview.adapter.ViewSliderAdapter;

public abstract class ViewSlider {
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private View activeFrame;
    private View inactiveFrame;
    private ViewSliderAdapter adapter;

    public static ViewSlider create(LayoutInflater inflater, ViewGroup container) {
        return Build.VERSION.SDK_INT < 11
                ? new ViewSliderGingerbread(inflater, container)
                : new ViewSliderHoneycomb(inflater, container);
    }

    protected ViewSlider(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.container = container;
    }

    public boolean forward() {
        // Throws IllegalStateException until an adapter has been set.
        ensureAdapter();
        return internalForward();
    }

    public boolean back() {
        ensureAdapter();
        return internalBack();
    }

    public void setAdapter(ViewSliderAdapter adapter) {
        // Each call creates two more frames and adds them to the container.
        this.adapter = adapter;
        setFrames();
    }

    public View getActiveFrame() {
        return activeFrame;
    }

    public View getInactiveFrame() {
        return inactiveFrame;
    }

    protected void onSlideBegin(View active, View inactive) {
        // The adapter is told before the fields update, so during its callback getActiveFrame
        // still returns the old frame.
        adapter.onSlideBegin(active, inactive);
        activeFrame = active;
        inactiveFrame = inactive;
    }

    protected void onSlideEnd(View active, View inactive) {
        adapter.onSlideEnd(active, inactive);
    }

    private void setFrames() {
        ensureAdapter();
        View first = adapter.createFrame(inflater, container);
        View second = adapter.createFrame(inflater, container);

        activeFrame = first;
        inactiveFrame = second;
        container.addView(first);
        container.addView(second);
        onCreateFrames(first, second);
    }

    private void ensureAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("Adapter must be set.");
        }
    }

    protected abstract void onCreateFrames(View first, View second);
    protected abstract boolean internalBack();
    protected abstract boolean internalForward();
}
