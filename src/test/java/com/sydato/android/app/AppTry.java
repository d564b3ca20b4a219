package com.sydato.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.app.activity.LaunchActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app as a user does, from the launcher, and prints the screen it opens: the activity
 * and the texts it shows. With -Dguides=FOLDER, the guide folders in FOLDER are on the device
 * first. Run it alone (see README); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTry {

    @Test
    public void start() throws Exception {
        String guides = System.getProperty("guides");
        // The application is created again after the copy so it sees the guide folders.
        if (guides != null) {
            FileUtils.copyDirectory(new File(guides), new File(RuntimeEnvironment.getApplication().getFilesDir(), "bundles"));
            ((GuidebookApplication) RuntimeEnvironment.getApplication()).onCreate();
        }
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric doesn't start the launcher's next activity, so it is built from the recorded
        // intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
            .setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and all their children are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts print, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth first, in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
