/*
 * Observable base for adapter list items, each of which reports an integer view type.
 */
package com.sydato.android.model;

public abstract class AdapterItemViewModel<T> extends SmartObservable<T> {
    public abstract int getItemViewType();
}
