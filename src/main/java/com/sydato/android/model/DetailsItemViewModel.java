/*
 * Base for the items of the details list. Each item registers itself as its observed data and
 * reports one of the fixed view-type constants.
 */
package com.sydato.android.model;

public abstract class DetailsItemViewModel
        extends HeaderAdapterItemViewModel<DetailsItemViewModel, DetailsHeaderViewModel> {

    /**
     * The view types run from 0 to 6, and the adapter uses them to pick a row layout.
     * TYPE_NOT_USED marks items that are hidden.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_INTERACTION_BAR = 1;
    public static final int TYPE_DESCRIPTION = 2;
    public static final int TYPE_INFO = 3;
    public static final int TYPE_LINKS = 4;
    public static final int TYPE_NOT_USED = 5;
    public static final int TYPE_ATTENDEES_BAR = 6;

    protected DetailsItemViewModel() {
        setData(this);
    }

}
