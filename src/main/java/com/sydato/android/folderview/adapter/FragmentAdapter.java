/*
 * Creates a Fragment for a given item.
 */
package com.sydato.android.folderview.adapter;

import android.support.v4.app.Fragment;

public interface FragmentAdapter<T> {

    Fragment createFragment(T item);

}
