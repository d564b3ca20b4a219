/*
 * Details list item that holds link categories and always reports view type 4. It starts with an
 * empty list until setDetails first replaces it; setDetails also notifies observers.
 */
package com.sydato.android.model;

import java.util.ArrayList;
import java.util.List;

public class LinksViewModel extends DetailsItemViewModel {

    private List<LinkCategory> linkCategories = new ArrayList<>();

    @Override
    public DetailsHeaderViewModel getHeader() {
        return header;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    public List<LinkCategory> getLinkCategories() {
        return linkCategories;
    }

    public void setDetails(List<LinkCategory> linkCategories) {
        this.linkCategories = linkCategories;
        notifyObservers();
    }

    public LinksViewModel(DetailsHeaderViewModel header) {
        this.header = header;
    }

    private final DetailsHeaderViewModel header;

}
