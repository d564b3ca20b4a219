package com.sydato.android.app.activity;

import com.sydato.android.controller.TodoProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The to-do list of a guide.
 */
public class TodoActivity extends ModuleActivity {

    /**
     * Each call builds a fresh provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new TodoProvider();
    }
}
