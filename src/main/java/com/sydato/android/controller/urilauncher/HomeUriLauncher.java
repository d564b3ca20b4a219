/*
 * Launches the home screen of one guide. A URI is accepted only when it carries a guide id and
 * names no modules; otherwise a ValidationException is thrown. An accepted URI becomes an intent
 * for ContainerActivity with the guide id attached as extras.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.model.GuideParams;

/**
 * All app URI's sent to this class must satisfy the following criteria:
 * <ol>
 * <li>contain a valid guide id.</li>
 * <li>contain no modules.</li>
 * </ol>
 *
 */
public class HomeUriLauncher extends GuideUriLauncher {

    public HomeUriLauncher(String gbUri) {
        super(gbUri);
    }

    @Override
    protected void validateUri(GuideUri guideUri) {
        // The guide-id check runs first, so a URI that breaks both rules reports the missing guide
        // id.
        assertValidGuideId(guideUri);
        assertNoModules(guideUri);
    }

    @Override
    protected Intent getBaseIntentGuideExists(GuideUri guideUri, Context context) {
        final Intent launchIntent = new Intent(context, ContainerActivity.class);
        // GuideParams writes the guide id onto the intent, which is how ContainerActivity learns
        // which guide to open.
        new GuideParams(guideUri.guideId).setAsExtras(launchIntent);
        return launchIntent;
    }

    private static void assertValidGuideId(GuideUri guideUri) {
        if (!guideUri.hasGuideId()) {
            throw new UriLauncher.ValidationException("No valid guide id found.");
        }
    }

    private static void assertNoModules(GuideUri guideUri) {
        if (guideUri.hasModules()) {
            throw new UriLauncher.ValidationException("Uri cannot contain modules.");
        }
    }
}
