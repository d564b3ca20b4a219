/*
 * Starts a build that ships with one guide. initializeBuild loads the guide bundle for the
 * configured product identifier, either the existing one or one created from assets, and then
 * initializes the guide set. launchApp then checks the bundle and the guide, and opens either the
 * password splash or the guide home screen. initializeBuild must run before launchApp, because
 * launchApp reads guideBundle and GuideSet.get(). An invalid bundle or a guide that can't be found
 * ends in a long error toast.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class StandaloneBuild extends Build {

    /**
     * Both identifiers are read from resources once, in the constructor, and name the guide this
     * build serves.
     */
    private final String productIdentifier;
    private final int guideId;

    /**
     * Null until initializeBuild runs.
     */
    private GuideBundle guideBundle;

    public GuideBundle getGuideBundle() {
        return guideBundle;
    }

    public StandaloneBuild(Context context) {
        super(context);

        productIdentifier = context.getString(R.string.standalone_product_identifier);
        guideId = context.getResources().getInteger(R.integer.standalone_guide_id);
    }

    @Override
    public void initializeBuild() {
        guideBundle = GuideBundleFactory.getExistingOrCreateFromAssets(productIdentifier, getContext());
        GuideSet.initialize(getContext());
    }

    @Override
    public void launchApp() {
        if (guideBundle instanceof InvalidGuideBundle) {
            showErrorMessage();
            return;
        }

        Guide guide = GuideSet.get().get(productIdentifier);

        // The guide could not be loaded: remove its bundle and show an error
        if (guide == null) {
            // deleteQuietly swallows deletion errors, so the error message is shown whether or not
            // the directory was removed.
            File file = GuideBundle.getGuideBundleRootDirectory(productIdentifier, getContext());
            FileUtils.deleteQuietly(file);
            showErrorMessage();
            return;
        }

        // When the password splash is enabled, it is started with guideId and replaces the home
        // screen for this launch.
        if (startPasswordSplash()) {
            return;
        }

        startGuideHomeActivity(getContext(), guideId);
    }

    private boolean startPasswordSplash() {
        if (isPasswordSplashEnabled(getContext())) {
            PasswordSplashActivity.start(getContext(), guideId);
            return true;
        }
        return false;
    }

    private void showErrorMessage() {
        Toast.makeText(getContext(), R.string.STANDALONE_LAUNCH_FAILED, Toast.LENGTH_LONG).show();
    }

    public static boolean isPasswordSplashEnabled(Context context) {
        // The splash shows only for a standalone build with a password set, until the
        // "password_cleared" flag is stored as true in the "splash" preferences. A missing flag
        // counts as false, so the password is asked for until it is cleared.
        return isStandalone(context) && hasPassword(context)
                && !context.getSharedPreferences("splash", 0).getBoolean("password_cleared", false);
    }

    public static void startGuideHomeActivity(Context context, int guideId) {
        Intent intent = new Intent(context, ContainerActivity.class);
        // The guide id travels as intent extras, so ContainerActivity knows which guide to show.
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

}
