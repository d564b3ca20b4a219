/*
 * Connections fragment view built from the fragment_connections layout; it adds only a factory on
 * top of ConnectionsFragmentView.
 */
package com.sydato.android.ui.view;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;

public class AttendingConnectionsFragmentView extends ConnectionsFragmentView {

    public static AttendingConnectionsFragmentView create(Fragment fragment, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so parent only supplies layout parameters and the view
        // is returned unattached.
        View view = inflater.inflate(R.layout.fragment_connections, parent, false);
        return new AttendingConnectionsFragmentView(fragment, view);
    }
    
    public AttendingConnectionsFragmentView(Fragment fragment, View view) {
        super(fragment, view);
    }
}
