/*
 * Details-list item that holds the attendees of a session. Its view type changes between the
 * attendees bar and an unused slot according to a logged-in flag. That flag starts as true and is
 * set from outside through the details view model.
 */
package com.sydato.android.model;

import java.util.ArrayList;
import java.util.List;

public class AttendeesBarViewModel extends DetailsItemViewModel {

    private List<ConnectionInSession> attendees = new ArrayList<>();

    private final DetailsHeaderViewModel headerViewModel;
    private boolean isUserLoggedIn;

    /**
     * The item starts out visible, because the flag is true until the setter is called.
     */
    public AttendeesBarViewModel(DetailsHeaderViewModel headerViewModel) {
        this.headerViewModel = headerViewModel;
        isUserLoggedIn = true;
    }

    public boolean getIsUserLoggedIn() {
        return isUserLoggedIn;
    }

    /**
     * This stores the logged-in flag and sends no notification, so a change in view type shows
     * only when the adapter next reads it.
     */
    public void setIsThisViewModelUsed(boolean isUserLoggedIn) {
        this.isUserLoggedIn = isUserLoggedIn;
    }

    @Override
    public DetailsHeaderViewModel getHeader() {
        return headerViewModel;
    }

    @Override
    public int getItemViewType() {
        // When the flag is false the item reports TYPE_NOT_USED instead of going away, so the list
        // keeps the same number of items.
        if (isUserLoggedIn) {
            return TYPE_ATTENDEES_BAR;
        } else {
            return TYPE_NOT_USED;
        }
    }

    /**
     * The list is stored by reference and observers are notified, so later changes to the caller's
     * list show up here as well.
     */
    public void setAttendees(List<ConnectionInSession> attendees) {
        this.attendees = attendees;
        notifyObservers();
    }

    public List<ConnectionInSession> getAttendees() {
        return attendees;
    }
}
