/*
 * Creates the fragment for a folder-view entry in one guide: null data gives a placeholder
 * fragment, and any other string is resolved to a fragment by FragmentResolver. For both calls the
 * guide id is narrowed from long to int.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PlaceholderFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.folderview.adapter.FragmentAdapter;

public class GuideFragmentAdapter implements FragmentAdapter<String> {

    private final long guideId;
    private final Context context;

    @Override
    public Fragment createFragment(String data) {
        return data == null ? PlaceholderFragment.create((int) guideId) : FragmentResolver.resolve(data, context, (int) guideId);
    }

    public GuideFragmentAdapter(long guideId, Context context) {
        this.guideId = guideId;
        this.context = context;
    }
}
