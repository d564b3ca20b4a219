/*
 * Password gate for a standalone build. Done checks the typed text with Build.isPasswordCorrect. A
 * correct password records the pass in the "splash" preferences, opens the guide's home screen and
 * closes the gate; a wrong one shows a toast and stays.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.StandaloneBuild;

/**
 * Asks for the password of a standalone build before its guide opens. Once it is given right,
 * the splash is not shown again.
 */
public class PasswordSplashActivity extends Activity {

    /**
     * Carries the guide to open once the password is accepted.
     */
    private static final String EXTRA_GUIDE_ID = "guideId";

    public static void start(Context context, int guideId) {
        context.startActivity(new Intent(context, PasswordSplashActivity.class).putExtra(EXTRA_GUIDE_ID, guideId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_splash);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, so leading or trailing spaces count against the password.
                String password = ((EditText) findViewById(R.id.editText)).getText().toString();
                if (Build.isPasswordCorrect(PasswordSplashActivity.this, password)) {
                    // commit() writes synchronously, so the flag is stored before the guide opens.
                    getSharedPreferences("splash", MODE_PRIVATE).edit().putBoolean("password_cleared", true).commit();
                    StandaloneBuild.startGuideHomeActivity(PasswordSplashActivity.this,
                        getIntent().getIntExtra(EXTRA_GUIDE_ID, -1));
                    finish();
                } else {
                    Toast.makeText(PasswordSplashActivity.this, R.string.WRONG_PASSWORD, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
