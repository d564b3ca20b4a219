/*
 * Remembers the fragment the pager created for each position, so callers can fetch it, or fetch
 * the one at the position last reported through informCurrentPosition. The position map lives in a
 * State object handed in by the caller, so it can outlive a single adapter.
 */
package com.sydato.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final HashMap<Integer, WeakReference<Fragment>> fragments;
    private int currentPosition = 0;

    public SmartFragmentStatePagerAdapter(State state, FragmentManager fm) {
        super(fm);
        this.fragments = state.fragments;
    }

    public void informCurrentPosition(int position) {
        currentPosition = position;
    }

    public Fragment getFragmentAt(int position) {
        return findFragment(position);
    }

    public Fragment getCurrentFragment() {
        return findFragment(currentPosition);
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, final int position) {

        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

        // Weak references let fragments that are torn down be collected; findFragment then returns
        // null, as it does for positions never created.
        fragments.put(position, new WeakReference<>(createdFragment));

        return createdFragment;
    }

    private Fragment findFragment(final int position) {
        WeakReference<Fragment> fragmentReference = fragments.get(position);
        return fragmentReference == null ? null : fragmentReference.get();
    }

    public static class State {

        private final HashMap<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

    }
}
