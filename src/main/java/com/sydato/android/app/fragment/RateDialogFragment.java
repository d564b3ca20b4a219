package com.sydato.android.app.fragment;

import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Ratings;
import com.sydato.android.ui.view.RateView;

/**
 * Asks the user for a rating of one to five stars and shows the ratings so far.
 */
public class RateDialogFragment extends YesNoDialogFragment {

    private RateView rateView;
    private Ratings ratings;
    private int guideId;
    private long idElement;

    /** The ratings to show, of the element idElement of the guide. */
    public void updateRatings(Ratings ratings, int guideId, long idElement) {
        this.ratings = ratings;
        this.guideId = guideId;
        this.idElement = idElement;
        if (rateView != null && ratings != null) {
            rateView.setRatings(ratings);
        }
    }

    /** The stars chosen, 1 to 5; 0 for none. */
    public int getRating() {
        // Before the view is made, this is 0.
        return rateView == null ? 0 : rateView.getRating();
    }

    @Override
    protected int getPositiveText() {
        return R.string.RATE;
    }

    @Override
    protected View createView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        // Reads guideId and idElement as they are now.
        rateView = new RateView(view, guideId, idElement);
        if (ratings != null) {
            rateView.setRatings(ratings);
        }
        return view;
    }
}
