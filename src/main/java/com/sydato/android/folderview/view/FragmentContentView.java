/*
 * Builds and shows the fragment for the presenter's current data. refresh reads the data from the
 * presenter, has the adapter turn it into a new fragment, and hands that fragment to the view to
 * display.
 */
package com.sydato.android.folderview.view;

import android.support.v4.app.Fragment;

import com.sydato.android.folderview.adapter.FragmentAdapter;
import com.sydato.android.folderview.presenter.FragmentPresenter;

public class FragmentContentView<T> {
    private final FragmentAdapter<T> fragmentAdapter;
    private final FragmentPresenter<T> fragmentPresenter;
    private final FragmentView fragmentView;

    /**
     * Each call creates a fresh fragment, even when the data has not changed.
     */
    public void refresh() {
        T data = fragmentPresenter.getCurrentFragmentData();
        Fragment fragment = fragmentAdapter.createFragment(data);
        fragmentView.setFragment(fragment);
    }

    public FragmentContentView(FragmentView fragmentView, FragmentAdapter<T> fragmentAdapter, FragmentPresenter<T> fragmentPresenter) {
        this.fragmentView = fragmentView;
        this.fragmentAdapter = fragmentAdapter;
        this.fragmentPresenter = fragmentPresenter;
    }
}
