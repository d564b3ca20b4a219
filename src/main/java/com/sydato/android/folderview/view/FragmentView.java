/*
 * Shows one fragment at a time in a single container by replacing the fragment the container
 * holds, with a fast fade between the two.
 */
package com.sydato.android.folderview.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydato.android.folderview.R;

public class FragmentView {
    private final FragmentManager fragmentManager;
    private final int containerId;
    public FragmentView(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setFragment(Fragment fragment) {
        // commit schedules the transaction, so the new fragment appears only once the fragment
        // manager runs it.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                .replace(containerId, fragment)
                .commit();
    }
}
