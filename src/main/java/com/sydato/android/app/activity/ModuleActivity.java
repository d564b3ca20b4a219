/*
 * Base for the screens that each show one module of a guide. A subclass only names its provider;
 * onCreate sets the layout, up navigation and an optional title from the intent, then adds the
 * fragment the provider makes from the intent.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * A screen that shows one module of a guide: the fragment its provider makes from the intent.
 */
public abstract class ModuleActivity extends BaseActivity {

    /**
     * Called only on first creation, and with the screen's own intent.
     */
    protected abstract FragmentResolver.Provider getProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no "title" extra the title is left as it is.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        // Skipped after a recreation, when the fragment is restored rather than made again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.content, getProvider().make(getIntent()))
                .commit();
        }
    }
}
