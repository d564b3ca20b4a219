/*
 * Tests for syncing My Schedule and for planner setup against a local GuideServer on port 8089,
 * which is started before and stopped after each test. Setup builds guide 11 with events 5 and 6
 * at the same hour, a guide option row mysSyncing, and an "Opening" menu item for event 5, then
 * opens the guide home. signInAnn signs in through the sign-in activity and waits for session
 * data; most tests need it. Server-side changes are made on GuideServer, and push messages are
 * simulated by broadcasting a c2dm RECEIVE intent whose "t" extra is "5" in the schedule test and
 * "6" in the planner test.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.ScheduleUtil;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private GuideServer server;
    private ContainerActivity home;

    @Before
    public void openGuideHome() throws Exception {
        server = new GuideServer(Files.createTempDirectory("server").toFile(), 8089);
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        for (int event : new int[] {5, 6}) {
            GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, allowRating, addToSchedule, allday, startTime, endTime, links)"
                + " VALUES (?, 11, ?, 0, 1, 0, '2026-05-01 09:00:00', '2026-05-01 10:00:00', '[]')", event, "Talk " + event);
        }
        GuideBundles.addMenuItem(guide, 1, 11, null, "Opening", "Event", "gb://guide/11/event/5");
        GuideBundles.sql(guide, "INSERT INTO guidebook_options (key, value) VALUES ('mysSyncing', '1')");
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The email goes into editText and the password into the field with id displayName. Signing in
     * completes asynchronously, so the test waits until SessionState holds data.
     */
    private void signInAnn() throws Exception {
        home.findViewById(R.id.sign_in).performClick();
        final Activity signIn = AppRun.open(shadowOf(home).getNextStartedActivity());
        ((EditText) signIn.findViewById(R.id.editText)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.displayName)).setText("secret");
        signIn.findViewById(R.id.done).performClick();
        AppRun.await(() -> SessionState.getInstance(home).getData() != null);
    }

    @Test
    public void myScheduleGoesUpWhenAddedAndComesDownOnPush() throws Exception {
        signInAnn();
        GuideHomeTestRows.click(home.findViewById(R.id.container), "Opening");
        // Opening event 5 and waiting for the NO_CONNECTIONS_ATTENDING line shows the details have
        // loaded for a signed-in user with no connections. The action tap then adds the event, and
        // the test waits until ann's synced myschedule on the server contains event_id 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        AppRun.await(() -> GuideHomeTestRows.texts(details).contains(home.getString(R.string.NO_CONNECTIONS_ATTENDING)));
        details.getView().findViewById(R.id.action).performClick();
        AppRun.await(() -> server.getSynced("ann@example.com", "myschedule").toString().contains("\"event_id\":5"));

        // The server-side record for event 6 gets the current time as its edited value. After the
        // push with "t" set to "5", event 6 is expected to appear in My Schedule.
        server.addSynced("ann@example.com", "myschedule", "{\"event_id\":6,\"guide_id\":11,\"prior\":0,\"edited\":"
            + System.currentTimeMillis() + ",\"hidden\":false,\"product_identifier\":\"spring-fair\"}");
        home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", "5"));
        AppRun.await(() -> ScheduleUtil.isAddedToMySchedule(home, 6L));
    }

    @Test
    public void syncWhenSignedOutAsksToSignIn() {
        // Without a sign-in, the sync action shows a prompt with the LOGIN_PROMPT_MYS message.
        shadowOf(home).clickMenuItem(R.id.sync);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.LOGIN_PROMPT_MYS),
            ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEventShowsTheConnectionsWhoHaveItInTheirScheduleAndListsThem() throws Exception {
        signInAnn();
        // Bob is connected to ann and has event 5 in his schedule, so event 5's details should
        // show the single-attendee line formatted with "bob".
        server.connect("ann@example.com", "bob@example.com");
        server.addSynced("bob@example.com", "myschedule", "{\"event_id\":5,\"guide_id\":11,\"prior\":0,\"edited\":1,"
            + "\"hidden\":false,\"product_identifier\":\"spring-fair\"}");
        GuideHomeTestRows.click(home.findViewById(R.id.container), "Opening");
        GuideHomeTestRows.settle();
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        AppRun.await(() -> GuideHomeTestRows.texts(details).contains(home.getString(R.string.SESSION_ATTENDEES_SINGLE, "bob")));

        // Tapping that line opens the attendee list, which holds exactly one row titled "bob".
        GuideHomeTestRows.click(details.getView(), home.getString(R.string.SESSION_ATTENDEES_SINGLE, "bob"));
        Activity attendees = AppRun.open(shadowOf(home).getNextStartedActivity());
        ListView list = (ListView) attendees.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bob", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void thePlannerSetUpRefusesAnEmptyLoginThenKeepsTheLoginAndSyncs() throws Exception {
        signInAnn();
        final MysSessionState planner = new MysSessionState(home);
        // The first submission is empty and the second is a full login. Each submission waits
        // until the setup state is no longer 3.
        String[][] logins = {{"", ""}, {"ann", "planner-secret"}};
        for (String[] login : logins) {
            shadowOf(home).clickMenuItem(R.id.sync);
            AlertDialog setUp = (AlertDialog) ShadowDialog.getLatestDialog();
            // The first form in the dialog's view tree holds the login and the password as its
            // first two children.
            ViewGroup form = AccountTest.firstForm(setUp.getWindow().getDecorView());
            ((EditText) form.getChildAt(0)).setText(login[0]);
            ((EditText) form.getChildAt(1)).setText(login[1]);
            setUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AppRun.await(() -> planner.getSetupState() != 3);
        }
        // The last toast is still the one from the empty login. After the valid login the state is
        // 1, and it stays 1 once the queued requests have run.
        assertEquals(home.getString(R.string.INVALID_CREDENTIALS), ShadowToast.getTextOfLatestToast());
        assertEquals(1, planner.getSetupState());
        AppRun.awaitQueuedRequests();
        assertEquals(1, planner.getSetupState());

        // the server reports the sync done with a push
        home.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", "6").putExtra("m", "{\"guide_id\":11}"));
        // Only the push with "t" set to "6" and this guide id moves the setup state from 1 to 2.
        AppRun.await(() -> planner.getSetupState() == 2);
    }
}
