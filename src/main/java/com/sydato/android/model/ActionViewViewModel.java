/*
 * Observable model that holds two nullable Boolean flags, whether the item is added and whether
 * adding is allowed; each setter stores its value and then notifies observers.
 */
package com.sydato.android.model;

public class ActionViewViewModel extends SmartObservable<ActionViewViewModel> {
    private Boolean isAdded;
    private Boolean isAllowAdd;

    public Boolean getAdded() {
        return isAdded;
    }

    public void setAdded(Boolean added) {
        isAdded = added;
        notifyObservers();
    }

    public Boolean getIsAllowAdd() {
        return isAllowAdd;
    }

    public void setAllowAdd(Boolean allowed) {
        isAllowAdd = allowed;
        notifyObservers();
    }

    public ActionViewViewModel() {
        // The model registers itself as its own observed data, so observers receive this instance.
        setData(this);
    }
}
