/*
 * Tests the Build classes chosen by build type, plus the password and agreement splashes.
 * buildContext wraps a fresh launcher activity in a ContextWrapper whose Resources answer
 * getInteger and getString from the values map first, so a test fills build_type and related ids
 * before calling Build.getBuild. standalone() fills them for guide 11 and then calls AppRun.start,
 * initializeBuild and launchApp in that order. The two standalone tests differ only in whether a
 * broken bundle is already on the device. The launcher field keeps the wrapped activity so a test
 * can read what it started.
 */
package com.sydato.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.appcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each build type's class run with a context whose resources name that type, as its build would.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildTypesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Resource id to override value; ids read through getInteger must map to an Integer and ids
     * read through getString to a String, or the casts in the overrides throw ClassCastException.
     */
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    private Activity launcher;

    /** The launching activity, with resources that name the build type under test. */
    private Context buildContext() {
        // Each call builds a new launcher and replaces the field, so the enterprise test's second
        // launch is read from the new activity's shadow, not the first one's.
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
        final Resources base = app.getResources();
        // The copy shares the real assets, metrics and configuration, so any id missing from
        // values resolves exactly as in the app's own resources.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getInteger(int id) {
                // containsKey is checked rather than a null get, so only ids put by the test are
                // replaced.
                return values.containsKey(id) ? (Integer) values.get(id) : super.getInteger(id);
            }

            @Override
            public String getString(int id) {
                return values.containsKey(id) ? (String) values.get(id) : super.getString(id);
            }
        };
        // Only getResources is overridden; startActivity and the rest reach launcher, which is why
        // its shadow records the launch.
        return new ContextWrapper(launcher) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private void standalone() {
        values.put(R.integer.build_type, Build.STANDALONE);
        values.put(R.string.standalone_product_identifier, "spring-fair");
        values.put(R.integer.standalone_guide_id, 11);
        AppRun.start();
        Build build = Build.getBuild(buildContext());
        build.initializeBuild();
        build.launchApp();
    }

    /** The tests' assets (src/test/assets) hold spring-fair.zip, a zipped guide.db of guide 11. */
    @Test
    public void aStandaloneBuildUnpacksItsBundleFromTheAssetsAndOpensItsGuide() throws Exception {
        standalone();
        // No toast at all means the unpack and launch raised no failure message.
        assertNull(ShadowToast.getTextOfLatestToast());
        Activity home = AppRun.open(shadowOf(launcher).getNextStartedActivity());
        assertEquals(ContainerActivity.class, home.getClass());
        assertEquals("Spring Fair", ((TextView) home.findViewById(R.id.guide_header).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aBrokenStandaloneBundleIsDeletedWithTheLaunchFailedMessage() throws Exception {
        File bundle = GuideBundles.onDevice(app, "spring-fair");
        bundle.mkdirs();
        // openOrCreateDatabase makes an empty guide.db, so the bundle directory exists but holds
        // no guide tables.
        SQLiteDatabase.openOrCreateDatabase(new File(bundle, "guide.db"), null).close();
        standalone();
        // The failure message, the deleted directory and the absent launch are all checked
        // together.
        assertEquals(app.getString(R.string.STANDALONE_LAUNCH_FAILED), ShadowToast.getTextOfLatestToast());
        assertFalse(bundle.exists());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void thePasswordSplashRefusesAWrongPasswordAndStays() {
        // The splash is given guide id 11 through its guideId extra.
        Activity splash = Robolectric.buildActivity(PasswordSplashActivity.class,
            new Intent(app, PasswordSplashActivity.class).putExtra("guideId", 11)).setup().get();
        ((EditText) splash.findViewById(R.id.editText)).setText("guess");
        splash.findViewById(R.id.done).performClick();
        assertEquals(app.getString(R.string.WRONG_PASSWORD), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A refused password must also leave the password_cleared flag in the splash preferences
        // false.
        assertFalse(app.getSharedPreferences("splash", 0).getBoolean("password_cleared", false));
    }

    @Test
    public void anEnterpriseBuildShowsTheAgreementUntilItIsAccepted() {
        values.put(R.integer.build_type, Build.ENTERPRISE);
        values.put(R.string.agreement_url, "http://localhost:8089/agreement");
        // Unlike standalone(), no initializeBuild and no AppRun.start run before launchApp here.
        Build.getBuild(buildContext()).launchApp();
        Intent agreement = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementSplashActivity.class.getName(), agreement.getComponent().getClassName());

        // Opening the recorded intent builds the splash so its done button can be clicked.
        Activity splash = AppRun.open(agreement);
        splash.findViewById(R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Launching again from a new launcher goes straight to MainActivity, so the acceptance
        // outlived the splash activity.
        Build.getBuild(buildContext()).launchApp();
        assertEquals(MainActivity.class.getName(),
            shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
