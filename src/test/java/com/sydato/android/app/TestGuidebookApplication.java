package com.sydato.android.app;

import com.sydato.android.persistence.GuidebookDatabase;

/**
 * The app as Robolectric starts it for each test: tests share one JVM, so the database handle
 * that the previous test's process kept is dropped first.
 */
public class TestGuidebookApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        GuidebookDatabase.resetDb();
        super.onCreate();
    }
}
