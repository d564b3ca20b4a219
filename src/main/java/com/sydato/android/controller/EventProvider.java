/*
 * Resolver provider that produces a new EventFragment for each request.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.EventFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class EventProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new EventFragment();
    }

}
