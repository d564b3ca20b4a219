/*
 * Task that collects the start time, end time, tracks and all-day flag from an event model into
 * one Info value. After execution it publishes that value to the event view model's info section.
 * execute only reads the model, and onPostExecute only updates the view model.
 */
package com.sydato.android.controller;

import com.sydato.android.model.EventModel;
import com.sydato.android.model.EventViewModel;
import com.sydato.android.model.Info;
import com.sydato.android.model.TrackViewModel;
import com.sydato.android.network.Task;

import java.util.List;

import org.joda.time.LocalDateTime;

public class SyncInfo extends Task<Info> {

    private final EventModel model;
    private final EventViewModel viewModel;

    public SyncInfo(EventModel model, EventViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    @Override
    protected Info execute() throws Cancelled {
        // Details are fetched from the model once per field, so each getter call must return the
        // same event.
        LocalDateTime start = model.getDetails().getLocalStartTime();
        LocalDateTime end = model.getDetails().getLocalEndTime();
        List<TrackViewModel> tracks = model.getTracks();
        boolean allDay = model.getDetails().getAllDay();
        return new Info(start, end, tracks, allDay);
    }

    @Override
    protected void onPostExecute() {
        viewModel.infoViewModel.setInfo(getResult());
    }

}
