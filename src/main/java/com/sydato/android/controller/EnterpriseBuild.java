/*
 * Enterprise start-up path: it either shows the agreement splash or goes straight to MainActivity,
 * and it needs no build-time setup.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.MainActivity;

public class EnterpriseBuild extends Build {

    @Override
    public void initializeBuild() {
    }

    @Override
    public void launchApp() {
        // The splash shows only while agreement is both enabled for this enterprise build and not
        // yet recorded as accepted; in every other case the app opens the main screen.
        if (isAgreementSplashEnabled() && !isAgreementAccepted()) {
            AgreementSplashActivity.start(getContext());
        }
        else {
            startMainActivity(getContext());
        }
    }

    private boolean isAgreementSplashEnabled() {
        return isEnterprise(getContext()) && hasAgreementSplash(getContext());
    }

    private boolean isAgreementAccepted() {
        // A missing "agreed" flag in the "splash" preferences counts as not accepted.
        return getContext().getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("agreed", false);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    protected EnterpriseBuild(Context context) {
        super(context);
    }
}
