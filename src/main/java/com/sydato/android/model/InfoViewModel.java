/*
 * Details list item that holds one Info value and always reports view type 3. Setting the info
 * notifies observers, so anything observing this item learns of the change.
 */
package com.sydato.android.model;

public class InfoViewModel extends DetailsItemViewModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
        notifyObservers();
    }

    @Override
    public DetailsHeaderViewModel getHeader() {
        return headerViewModel;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    public InfoViewModel(DetailsHeaderViewModel headerViewModel) {
        this.headerViewModel = headerViewModel;
    }

    private final DetailsHeaderViewModel headerViewModel;

}
