package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.EnterpriseBuild;

/**
 * Shows the agreement of an enterprise build; the app opens once the user accepts it.
 */
public class AgreementSplashActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementSplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_splash);
        ((WebView) findViewById(R.id.webview)).loadUrl(getString(R.string.agreement_url));
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("splash", MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
                EnterpriseBuild.startMainActivity(AgreementSplashActivity.this);
                finish();
            }
        });
    }
}
