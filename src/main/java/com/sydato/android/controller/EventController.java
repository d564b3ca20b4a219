/*
 * Details controller for a guide event that supplies the event model, view model and EventView to
 * the shared DetailsController flow. It forwards the add action to a host listener.
 */
package com.sydato.android.controller;

import android.view.View;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.EventModel;
import com.sydato.android.model.EventViewModel;
import com.sydato.android.ui.view.EventView;

public class EventController extends DetailsController<GuideEvent> {
    private final EventModel model;
    private final EventViewModel viewModel;
    private EventController.Listener listener;

    public void setListener(EventController.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdd(View anchor) {
        // There is no null check here, so setListener must be called before the add action can
        // fire.
        listener.onAddToMySchedule(anchor);
    }

    public void syncInfo() {
        // Queues a SyncInfo task built from the same model and view model this controller shows.
        new SyncInfo(model, viewModel).queue();
    }

    public EventController(EventModel model, EventViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    @Override
    protected DetailsModel getModel() {
        return model;
    }

    @Override
    protected EventViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected EventView createView(View rootView) {
        return new EventView(rootView);
    }

    public interface Listener {
        void onAddToMySchedule(View anchor);
    }
}
