/*
 * Background task that reads the connections in a session from a details model. When it finishes,
 * it hands a non-empty list to the attendees bar view model. A RetrofitError is logged and leaves
 * the result null, so the bar keeps its current attendees.
 */
package com.sydato.android.controller;

import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.network.Task;
import com.sydato.android.util.LogUtil;

import java.util.List;

import retrofit.RetrofitError;

public class SyncAttendees extends Task<List<ConnectionInSession>> {

    private final DetailsModel model;
    private final DetailsViewModel viewModel;

    public SyncAttendees(DetailsModel model, DetailsViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    @Override
    protected List<ConnectionInSession> execute() throws Cancelled {
        List<ConnectionInSession> result = null;
        try {
            // A null container means there is no data, and the result stays null.
            if (model.getConnectionsInSession() != null) {
                result = model.getConnectionsInSession().getConnectionsInSession();
            }
        } catch (RetrofitError retrofitError) {
            LogUtil.e("GuideBook", retrofitError.toString());
        }

        return result;
    }

    @Override
    protected void onPostExecute() {
        // A null result from a failed fetch and an empty list both leave the attendees bar
        // unchanged.
        if (getResult() == null || getResult().isEmpty()) {
            return;
        }

        viewModel.attendeesBarViewModel.setAttendees(getResult());
    }
}
