/*
 * Robolectric tests of app start-up: the launcher handing off to the main screen, and AppRun.start
 * carrying older data forward. The second test seeds an alert through MyAlertsDBAdapter_mys and
 * runs AppRun.start twice. An edit made between the two starts must survive, which shows the alert
 * is copied into a MyScheduleItem only once. The third test leaves a tasks database with only an
 * id and a name column, and checks that its file is still on disk after start.
 */
package com.sydato.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MyAlertsDBAdapter_mys;
import com.sydato.android.util.GuideSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOfANormalBuildOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // GuideSet.get() must already return an instance once the test application is up, before
        // any activity is built.
        assertNotNull(GuideSet.get());

        // setup() drives the activity through create, start and resume, so its redirect has
        // already been issued when this returns.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // Robolectric records started activities on the application's shadow instead of running
        // them; the next one is where the launcher sent the user.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, launch.isFinishing());
    }

    @Test
    public void legacyAlertsBecomeMyScheduleItemsAtStartOnce() {
        Application app = RuntimeEnvironment.getApplication();
        GuideBundles.make(app, "spring-fair", 11, "Spring Fair");
        MyAlertsDBAdapter_mys alerts = new MyAlertsDBAdapter_mys(app);
        alerts.open();
        // The alert id "5" and lead of 15 are what the later assertions expect to find as schedule
        // item 5 with prior 15.
        alerts.createAlert("spring-fair", "5", "Opening talk", new Date(), null, 15);
        alerts.close();

        AppRun.start();
        MyScheduleItemDao items = new GuidebookDatabase(app).newAppSession().getMyScheduleItemDao();
        assertEquals(15L, (long) items.load(5L).getPrior());
        MyScheduleItem item = items.load(5L);
        // Raising prior to 30 makes a repeated copy visible: if the second start copied the alert
        // again, prior would read 15 instead of 30.
        item.setPrior(30L);
        items.update(item);

        AppRun.start();
        assertEquals(30L, (long) items.load(5L).getPrior());
    }

    @Test
    public void oldTasksThatCanNotBeCopiedAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The database is created directly under the app's database path with no open helper, so
        // it has only the table made below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("guidebooktasks"), null);
        old.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("INSERT INTO tasks (name) VALUES ('Pack the badge')");
        old.close();

        AppRun.start();
        // Only the file's existence is checked, not its rows.
        assertTrue(app.getDatabasePath("guidebooktasks").exists());
    }
}
