package com.sydato.android.controller;

import com.sydato.android.model.Details;
import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.LocationViewModel;

/**
 * Copies a details model's location into its view model's interaction bar when setLocation is
 * called. The copy runs synchronously on the caller's thread, with no task or error handling. T
 * ties both objects to the same Details type.
 */
public class SyncLocation<T extends Details> {

    private final DetailsModel<T> model;
    private final DetailsViewModel<T> viewModel;

    public SyncLocation(DetailsModel<T> model, DetailsViewModel<T> viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    public void setLocation() {
        LocationViewModel loc = model.getLocation();
        viewModel.interactionBarViewModel.setLocation(loc);
    }

}
