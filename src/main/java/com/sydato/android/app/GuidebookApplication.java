/*
 * Process-wide startup for the app. The static block installs the RenderScript renderer factory
 * when the class loads, before onCreate runs. onCreate then sets up push messaging, menu state,
 * the database layers, caches and time-zone data. After that it restores saved network requests,
 * runs the database migration and records the device id for analytics, in that order.
 */
package com.sydato.android.app;

import android.app.Application;

import com.sydato.android.controller.Push;
import com.sydato.android.network.CardRequestRestorer;
import com.sydato.android.network.ConnectionRequestRestorer;
import com.sydato.android.persistence.CurrentMenuItems;
import com.sydato.android.persistence.FastDateTimeZoneProvider;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.StoreCache;
import com.sydato.android.persistence.migration.Utils;
import com.sydato.android.ui.renderscript.AppRSRendererFactory;
import com.sydato.android.ui.renderscript.Renderer;
import com.sydato.android.util.AnalyticsUtil;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

public class GuidebookApplication extends Application {

    static {
        //inject the app specific renderer factory
        Renderer.inject(new AppRSRendererFactory());
    }

    /**
     * Runs once per process before any activity is created, so the singletons it initializes are
     * ready when the screens first use them.
     */
    @Override public void onCreate( ) {
        super.onCreate();

        Push.checkForPlayServices(getApplicationContext());
        CurrentMenuItems.initialize(this);

        // Push is obtained, initialized and only then subscribed to channels, in this order.
        Push push = Push.get(this);
        push.initialize(this);
        push.subscribeToUserAndAppChannel(this);

        GuidebookDatabase.initialize(this);
        GuidebookDBAdapter.initialize(this);
        GuideSet.initialize(this);
        StoreCache.initialize(this);
        ScheduleUtil.initialize(this);
        FastDateTimeZoneProvider.initialize();

        // Saved requests are restored only after the database and caches above have been
        // initialized.
        ConnectionRequestRestorer.restoreRequests(this);
        CardRequestRestorer.restoreRequests(this);

        Utils.migrateToSyncDb(this);
        AnalyticsUtil.setDeviceId(this);
    }
}
