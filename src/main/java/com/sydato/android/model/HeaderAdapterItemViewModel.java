/*
 * An adapter item view model that also supplies its header, typed as H.
 */
package com.sydato.android.model;

public abstract class HeaderAdapterItemViewModel<T, H extends HeaderViewModel> extends AdapterItemViewModel<T> {

    public abstract H getHeader();

}
