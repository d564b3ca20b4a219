package com.sydato.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.util.GuideSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOfANormalBuildOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(GuideSet.get());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, launch.isFinishing());
    }
}
