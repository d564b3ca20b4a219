/*
 * Background task that submits a rating through DetailsModel. After it finishes, the interaction
 * bar is updated with the returned Ratings, or a no-connection toast is shown. A RetrofitError in
 * execute is swallowed and leaves the result null, so onPostExecute treats it the same as a null
 * response.
 */
package com.sydato.android.controller;

import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.Task;

import retrofit.RetrofitError;

public class SetRating extends Task<Ratings> {

    private final int rating;
    private final DetailsModel model;
    private final DetailsViewModel viewModel;

    public SetRating(int rating, DetailsModel model, DetailsViewModel viewModel) {
        this.rating = rating;
        this.model = model;
        this.viewModel = viewModel;
    }

    @Override
    protected Ratings execute() throws Cancelled {
        Ratings ratings = null;
        try {
            ratings = model.setRating(rating);
        } catch (RetrofitError err) {
            //NO-OP
        }
        return ratings;
    }

    @Override
    protected void onPostExecute() {
        if (getResult() == null) {
            Toast.makeText(model.getContext(), R.string.NO_DATA_CONNECTION, Toast.LENGTH_LONG).show();
        } else {
            viewModel.interactionBarViewModel.setRating(getResult());
        }
    }
}
