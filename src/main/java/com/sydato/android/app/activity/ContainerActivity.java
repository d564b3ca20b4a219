package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.model.GuideParams;

/**
 * The home of one guide, named by GuideParams in the intent.
 */
public class ContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(new GuideParams(getIntent().getExtras()).getGuide().getName());
    }
}
