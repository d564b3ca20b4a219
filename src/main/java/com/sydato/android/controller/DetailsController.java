/*
 * Drives a details screen by copying data from a model into a view model that the view observes,
 * and by turning the view's clicks into model changes. Subclasses supply the view, view model and
 * model, and each sync method pushes one piece of model state across. bind must run before unbind,
 * which undoes its observer and listener setup in reverse order. Rating goes through one reused
 * RateDialogFragment, created only once a FragmentManager has been set.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sydato.android.app.activity.AttendingConnectionsActivity;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.model.Details;
import com.sydato.android.model.DetailsModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.Ratings;
import com.sydato.android.persistence.RatingPreferences;
import com.sydato.android.ui.view.DetailsView;

public abstract class DetailsController<T extends Details> implements DetailsView.Listener {
    private DetailsView view;
    private RateDialogFragment rateDialogFragment;
    private FragmentManager fragmentManager;

    protected abstract DetailsView createView(View parent);
    protected abstract DetailsViewModel<T> getViewModel();
    protected abstract DetailsModel<T> getModel();

    public void syncDetails() {
        getViewModel().setDetails(getModel().getDetails());
    }

    public void syncLocation() {
        new SyncLocation<>(getModel(), getViewModel()).setLocation();
    }

    public void syncRating() {
        // Rating, attendees and setRating hand the current model and view model to a helper object
        // and queue it, rather than updating the view model here.
        new SyncRating(getModel(), getViewModel()).queue();
    }

    public void syncIsAdded() {
        getViewModel().actionViewViewModel.setAdded(getModel().isAdded());
    }

    public void syncIsAllowAdd() {
        getViewModel().actionViewViewModel.setAllowAdd(getModel().isAllowAdd());
    }

    public void syncAttendees() {
        new SyncAttendees(getModel(), getViewModel()).queue();
    }

    public void setRating(int rating) {
        new SetRating(rating, getModel(), getViewModel()).queue();
    }

    public boolean getIsUserLoggedIn() {
        return getViewModel().attendeesBarViewModel.getIsUserLoggedIn();
    }

    @Override
    public void onLocationClick(Context context) {
        PinDropper pinDropper = new PinDropper(getModel().getGuide(), context);
        pinDropper.dropPins(getViewModel().interactionBarViewModel.location.getPins(), context);
    }

    @Override
    public void onAttendeesClick(Context context) {
        AttendingConnectionsActivity.start(context, getViewModel().attendeesBarViewModel.getAttendees());
    }

    @Override
    public void onRemove(Context context) {
        getModel().remove();
        // Re-syncs the added flag straight after removal so the action view reflects it.
        syncIsAdded();
    }

    @Override
    public void updateRating(Ratings ratings) {
        createRateDialogIfNeeded();
        // When the model has no details, id 0 is passed.
        rateDialogFragment.updateRatings(ratings, getModel().getGuide().getGuideId(), getModel().getDetails() != null ? getModel().getDetails().getId() : 0);
    }

    @Override
    public void openDialog() {
        createRateDialogIfNeeded();
        rateDialogFragment.setListener(rateDialogListener);
        rateDialogFragment.show(fragmentManager, "FRAGMENT_RATE");
    }

    private void createRateDialogIfNeeded() {
        // Without a FragmentManager no dialog is created, so setFragmentManager must come before
        // updateRating or openDialog; once made, the same dialog is reused.
        if (fragmentManager != null && rateDialogFragment == null) {
            rateDialogFragment = new RateDialogFragment();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void bind(View parent) {
        view = createView(parent);
        view.setListener(this);
        getViewModel().actionViewViewModel.addObserver(view.actionView);
        getViewModel().setObserver(view.adapter);
    }

    /**
     * Expects a prior bind: removes the observers bind added, clears the listener and releases the
     * view, after which bind can run again with a new parent.
     */
    public void unbind() {
        getViewModel().deleteObserver(view.adapter);
        getViewModel().actionViewViewModel.deleteObserver(view.actionView);
        view.setListener(null);
        view.release();
        view = null;
    }

    private YesNoDialogFragment.YesNoListener rateDialogListener = new YesNoDialogFragment.YesNoListener() {

        @Override
        public void onPositive() {
            // The dialog must still be attached for getActivity to give a Context for the
            // preferences. The rating is stored locally, keyed by guide id and details id (0 if
            // none), then sent through setRating.
            if (rateDialogFragment != null && rateDialogFragment.isAdded()) {
                RatingPreferences preferences = new RatingPreferences(rateDialogFragment.getActivity());
                preferences.setUserRating(rateDialogFragment.getRating(), getModel().getGuide().getGuideId(), getModel().getDetails() != null ?
                    getModel().getDetails().getId() : 0);

                setRating(rateDialogFragment.getRating());
            }
            rateDialogFragment.dismiss();
        }

        @Override
        public void onNegative() {
            rateDialogFragment.dismiss();
        }
    };

}
