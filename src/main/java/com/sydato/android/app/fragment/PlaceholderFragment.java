/*
 * Shows a downloaded guide's name centred in a plain text view. create stores the guide id in the
 * arguments under the key that onCreateView reads back, so it is the way to build this fragment.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * What a guide home shows before a module is chosen: the guide's name.
 */
public class PlaceholderFragment extends Fragment {

    private static final String KEY_GUIDE_ID = "guideId";

    public static PlaceholderFragment create(int guideId) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GUIDE_ID, guideId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(android.view.Gravity.CENTER);
        Guide guide = GuideSet.get().getDownloadedWithId(getArguments().getInt(KEY_GUIDE_ID));
        // A guide not found among the downloaded ones leaves the text empty instead of failing.
        view.setText(guide == null ? null : guide.getName());
        return view;
    }
}
