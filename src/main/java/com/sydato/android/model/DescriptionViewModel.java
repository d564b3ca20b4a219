/*
 * Holds the text of one details row under a header shared with its group, and reports
 * TYPE_DESCRIPTION so the row is told apart from other details rows.
 */
package com.sydato.android.model;

/**
 * A details row carrying the description. Setting it notifies observers so bound views refresh.
 */
public class DescriptionViewModel extends DetailsItemViewModel {

    private final DetailsHeaderViewModel headerViewModel;
    private String description;

    public DescriptionViewModel(DetailsHeaderViewModel headerViewModel) {
        this.headerViewModel = headerViewModel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        // Notifies after the assignment, so observers reading getDescription see the new text.
        notifyObservers();
    }

    @Override
    public DetailsHeaderViewModel getHeader() {
        return headerViewModel;
    }

    @Override
    public int getItemViewType() {
        return TYPE_DESCRIPTION;
    }
}
