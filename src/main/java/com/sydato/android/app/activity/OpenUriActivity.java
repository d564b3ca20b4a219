package com.sydato.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * Opens an app address (gb://...) that the app views, such as a to-do's attachment, through
 * UriLauncher, then closes itself. Not exported: other apps reach the app through its launcher.
 */
public class OpenUriActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            UriLauncher.launch(getIntent().getDataString(), this);
        } catch (Exception e) {
            Toast.makeText(this, Build.getStringModNotSupported(this), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
