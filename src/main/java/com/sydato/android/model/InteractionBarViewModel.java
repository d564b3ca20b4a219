/*
 * Details list item for the location and rating bar; setting the location or the ratings notifies
 * observers, and setIsThisViewModelUsed decides whether ratings are allowed.
 */
package com.sydato.android.model;

import com.sydato.android.util.Guide;

public class InteractionBarViewModel extends DetailsItemViewModel {

    public Ratings ratings;

    public LocationViewModel location;

    public boolean getIsLocationAndRatingsUsed() {
        return isLocationAndRatingsUsed;
    }

    public void setLocation(LocationViewModel location) {
        this.location = location;
        notifyObservers();
    }

    public void setRating(Ratings ratings) {
        this.ratings = ratings;
        notifyObservers();
    }

    public void setIsThisViewModelUsed(Details details) {
        // With no details, the guide-wide allowRating from the guide's summary decides; otherwise
        // the details' own flag does. Until this is called the flag stays true from the
        // constructor.
        isLocationAndRatingsUsed = details == null ? guide.getSummary().allowRating : details.getAllowRating();
    }

    @Override
    public DetailsHeaderViewModel getHeader() {
        return headerViewModel;
    }

    @Override
    public int getItemViewType() {
        // View type 1 when ratings are allowed or a location exists, otherwise 5; for example a
        // false flag with isNoLocation true gives 5. location is read only when the flag is false,
        // so it must be set by then.
        return isLocationAndRatingsUsed || !location.getIsNoLocation() ? 1 : 5;
    }

    public InteractionBarViewModel(DetailsHeaderViewModel headerViewModel, Guide guide) {
        this.headerViewModel = headerViewModel;
        this.guide = guide;
        this.isLocationAndRatingsUsed = true;
    }

    private final DetailsHeaderViewModel headerViewModel;
    private final Guide guide;
    private boolean isLocationAndRatingsUsed;

}
