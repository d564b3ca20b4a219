/*
 * Adapts a two-frame Slider to the ViewSlider base class. The two frames handed to onCreateFrames
 * are wrapped as SlidableView objects and driven by one Slider. Forward and back requests go
 * straight to that Slider, and its begin and end callbacks are unwrapped back to the frame views
 * and passed to the base class hooks.
 */
package com.sydato.android.folderview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSliderHoneycomb extends ViewSlider {
    /**
     * Created only in onCreateFrames, so internalForward and internalBack depend on that call
     * having run first.
     */
    private Slider slider;

    @Override
    protected boolean internalForward() {
        return slider.forward();
    }

    @Override
    protected boolean internalBack() {
        return slider.back();
    }

    @Override
    protected void onCreateFrames(View frame1, View frame2) {
        SlidableView slidable1 = new SlidableView(frame1);
        SlidableView slidable2 = new SlidableView(frame2);
        slider = new Slider(slidable1, slidable2);
        slider.setAnimationDuration(500);
        slider.setListener(sliderListener);
    }

    /**
     * Each callback casts its Slidable arguments back to SlidableView and relies on the Slider
     * here being built from two SlidableView instances; getView then yields the original frame for
     * the base class hook.
     */
    private final Slider.Listener sliderListener = new Slider.Listener() {
        public void onSlideBegin(Slidable fromSlidable, Slidable toSlidable) {
            View fromFrame = ((SlidableView)fromSlidable).getView();
            View toFrame = ((SlidableView)toSlidable).getView();
            ViewSliderHoneycomb.this.onSlideBegin(fromFrame, toFrame);
        }
        public void onSlideEnd(Slidable fromSlidable, Slidable toSlidable) {
            View fromFrame = ((SlidableView)fromSlidable).getView();
            View toFrame = ((SlidableView)toSlidable).getView();
            ViewSliderHoneycomb.this.onSlideEnd(fromFrame, toFrame);
        }
    };

    public ViewSliderHoneycomb(LayoutInflater inflater ,ViewGroup parent) {
        super(inflater , parent);
    }
}
