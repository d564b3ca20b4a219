/*
 * Gives callers the data for the current fragment.
 */
package com.sydato.android.folderview.presenter;

public interface FragmentPresenter<T> {
    T getCurrentFragmentData();
}
