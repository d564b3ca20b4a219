package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.appcore.R;

/**
 * Finding and downloading guides.
 */
public class InitialActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InitialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.GUIDE_SELECTOR_DOWNLOAD);
    }
}
