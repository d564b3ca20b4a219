/*
 * Task that loads ratings from a details model and, if it got any, sets them on the interaction
 * bar view model. A RetrofitError while loading yields a null result, and onPostExecute then
 * leaves the interaction bar untouched.
 */
package com.sydato.android.controller;

import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.Task;

import retrofit.RetrofitError;

public class SyncRating extends Task<Ratings> {

    private final DetailsModel model;
    private final DetailsViewModel viewModel;

    public SyncRating(DetailsModel model, DetailsViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    @Override
    protected Ratings execute() throws Cancelled {
        Ratings ratings = null;
        try {
            ratings = model.getRatings();
        } catch (RetrofitError e) {
            // When this fails, we just avoid showing the ratings in the UI
        }
        return ratings;
    }

    @Override
    protected void onPostExecute() {
        if (getResult() != null) {
            viewModel.interactionBarViewModel.setRating(getResult());
        }
    }

}
