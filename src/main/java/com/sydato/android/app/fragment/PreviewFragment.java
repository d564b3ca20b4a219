package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.appcore.R;

/**
 * Tells that the guide is a preview, and leads to redeeming the full guide with a code.
 */
public class PreviewFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on to InitialActivity; this screen is not finished.
                InitialActivity.start(getActivity());
            }
        });
        return view;
    }
}
