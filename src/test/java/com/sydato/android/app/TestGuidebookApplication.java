package com.sydato.android.app;

import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.GuidebookDatabase;

import de.greenrobot.event.EventBus;

/**
 * The app as Robolectric starts it for each test: tests share one JVM, so the database handle,
 * the event bus (with the subscribers of screens never closed) and the image loader (with the
 * requests still waiting on the previous test's server and clock) that the previous test's process
 * kept are dropped first.
 */
public class TestGuidebookApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        GuidebookDatabase.resetDb();
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Both fields are static, so the object passed is null.
            bus.set(null, null);
            java.lang.reflect.Field images = PicassoWithFixedSSL.class.getDeclaredField("picasso");
            images.setAccessible(true);
            images.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test here instead of leaving the old instance in place.
            throw new AssertionError(e);
        }
        // The resets run before super.onCreate, so nothing it sets up meets the previous test's
        // instances.
        super.onCreate();
    }
}
