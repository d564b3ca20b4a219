package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TodoFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a TodoFragment to the fragment resolver.
 */
public class TodoProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        // A new fragment on every call, so no state carries over.
        return new TodoFragment();
    }
}
