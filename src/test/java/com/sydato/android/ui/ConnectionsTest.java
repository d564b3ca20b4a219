/*
 * Robolectric tests of the connections feature, run end to end against a local GuideServer that
 * holds the server side of each connection. Setup builds a guide bundle with an Attendees menu
 * item, starts the app, signs in and opens the attendee list. It then opens a ConnectionDao on the
 * app's database so tests can read the rows the app stores. Each test acts through the UI with
 * clicks, long clicks, the filter spinner or a dialog, then polls with AppRun.await until the
 * server's state and the local rows agree. The server is stopped after each test so the next one
 * can bind the same port again.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydato.android.AppRun;
import com.sydato.android.ConnectionDao;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;
import com.sydato.android.persistence.SessionState;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    /**
     * A new server per test, kept in a fresh temporary directory, so no connection state carries
     * over from one test to the next.
     */
    private GuideServer server;
    private ContainerActivity home;
    private Fragment attendees;
    /**
     * Opened only after sign-in has finished, and pointed at the same database the app writes, so
     * the checks see exactly what the app stored.
     */
    private ConnectionDao connections;

    /** Bob has checked in to the guide; Ann signs in and opens its attendees. */
    @Before
    public void openTheAttendeesSignedIn() throws Exception {
        // Port 8089 is fixed, so a server left running would stop the next test's server from
        // starting; stopServer prevents that.
        server = new GuideServer(Files.createTempDirectory("server").toFile(), 8089);
        // The other attendee is checked in on the server before the app starts, so the attendee
        // list has a row to connect to.
        server.attend("bob@example.com", "11", true);
        // The bundle must exist before AppRun.start so the guide list shows it; it is the only
        // guide, so grid position 0 opens it.
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Attendees", "Attendees", "gb://guide/11/attendees");
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        // The grid click only records an intent; getNextStartedActivity takes that intent and
        // AppRun.open gives back the activity it starts.
        home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        home.findViewById(R.id.sign_in).performClick();
        // The sign-in button likewise only starts an activity, which is opened from its intent in
        // the same way.
        Activity signIn = AppRun.open(shadowOf(home).getNextStartedActivity());
        ((EditText) signIn.findViewById(R.id.editText)).setText("ann@example.com");
        ((EditText) signIn.findViewById(R.id.displayName)).setText("secret");
        signIn.findViewById(R.id.done).performClick();
        // Sign-in finishes off the main thread, and the later steps need a signed-in session, so
        // this waits until SessionState holds data.
        AppRun.await(() -> SessionState.getInstance(home).getData() != null);
        // Finds the drawer row that shows "Attendees" and clicks it; settle then idles the main
        // looper so the fragment transaction runs.
        GuideHomeTestRows.click(home.findViewById(R.id.container), "Attendees");
        GuideHomeTestRows.settle();
        attendees = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // The list loads asynchronously. Its rows flatten to texts, so ["bob", "Connect"] means
        // one attendee row that still offers the Connect action.
        AppRun.await(() -> GuideHomeTestRows.texts(attendees).equals(Arrays.asList("bob", "Connect")));
        connections = new GuidebookDatabase(home).newAppSession().getConnectionDao();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void connectToBob() {
        // Row 0's view is built fresh from the adapter rather than taken from the list's children,
        // and its action view, the Connect button, is clicked.
        ListView list = (ListView) attendees.getView().findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.action).performClick();
    }

    /** Opens Connections from the drawer's user panel at a filter: 0 active, 1 inbound, 2 outbound. */
    private ListView openConnections(int filter) {
        // The drawer's connections entry starts a separate activity, opened here from its intent.
        home.findViewById(R.id.connections).performClick();
        Activity screen = AppRun.open(shadowOf(home).getNextStartedActivity());
        // This relies on child order: the content's first child is a layout that holds the filter
        // spinner at child 0 and the list at child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((Spinner) layout.getChildAt(0)).setSelection(filter);
        // Settling lets the spinner's selection reach the list before the list is returned.
        GuideHomeTestRows.settle();
        return (ListView) layout.getChildAt(1);
    }

    private long connectionsWithStatus(int status) {
        // DONE and PENDING tell apart requests the server has answered from requests still waiting
        // to be sent.
        return connections.queryBuilder().where(ConnectionDao.Properties.RequestStatus.eq(status)).count();
    }

    @Test
    public void checkingInPutsTheUserAmongTheAttendees() throws Exception {
        // After checking in through the options menu, the signed-in user appears as a third
        // attendee row, after the existing one.
        shadowOf(home).clickMenuItem(R.id.check_in);
        AppRun.await(() -> GuideHomeTestRows.texts(attendees).equals(Arrays.asList("bob", "Connect", "ann")));
    }

    @Test
    public void aRequestToAnAttendeeIsOutboundUntilDeletedOnBothSides() throws Exception {
        connectToBob();
        // The request shows on the server as inbound from the other side, and the local row
        // reaches DONE. After that the attendee row shows only the name, with no Connect action.
        AppRun.await(() -> "inbound".equals(server.getConnection("bob@example.com", "ann@example.com"))
            && connectionsWithStatus(RequestStatus.DONE) == 1);
        assertEquals(Arrays.asList("bob"), GuideHomeTestRows.texts(attendees));

        // Filter 2 is outbound, where the request just sent is listed.
        ListView list = openConnections(2);
        assertEquals("bob", list.getAdapter().getItem(0));

        // A long click on the row deletes the connection. The wait needs both directions gone on
        // the server and no local rows left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppRun.await(() -> server.getConnection("ann@example.com", "bob@example.com") == null
            && server.getConnection("bob@example.com", "ann@example.com") == null && connections.count() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void anInboundRequestIsAcceptedByATap() throws Exception {
        // The request is created on the server from the other user, so the app lists it under the
        // inbound filter, 1.
        server.ask("bob@example.com", "ann@example.com");
        final ListView list = openConnections(1);
        AppRun.await(() -> list.getAdapter().getCount() == 1);
        // Tapping an inbound row accepts it; the server's record and the local row must both
        // become "active".
        list.performItemClick(null, 0, 0);
        AppRun.await(() -> "active".equals(server.getConnection("bob@example.com", "ann@example.com"))
            && connections.queryBuilder().where(ConnectionDao.Properties.State.eq("active")).count() == 1);
    }

    @Test
    public void askingSomeoneAlreadyConnectedTakesTheServersConnection() throws Exception {
        // Because the server already has an active connection, asking again must end with the
        // local row taking that active state, marked DONE.
        server.connect("ann@example.com", "bob@example.com");
        connectToBob();
        AppRun.await(() -> connections.queryBuilder().where(ConnectionDao.Properties.State.eq("active"),
            ConnectionDao.Properties.RequestStatus.eq(RequestStatus.DONE)).count() == 1);
        assertEquals("active", server.getConnection("bob@example.com", "ann@example.com"));

        // signing out takes the user's connections away
        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        // The log-out button is found by its label. The count is checked without waiting, so the
        // rows must already be gone when the click returns.
        AccountTest.clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.LOG_OUT));
        assertEquals(0, connections.count());
    }

    @Test
    public void aConnectionKeepsTheNameTheUserGivesIt() throws Exception {
        server.connect("ann@example.com", "bob@example.com");
        final ListView list = openConnections(0);
        AppRun.await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Tapping an active connection opens a rename dialog whose view is a single EditText.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Bob Smith");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs the local row to be DONE with the new name, so the rename has been sent
        // and answered.
        AppRun.await(() -> connectionsWithStatus(RequestStatus.DONE) == 1 && connections.loadAll().get(0).getName().equals("Bob Smith"));

        // With every local row deleted, the list opened next cannot take the name from local rows;
        // "Bob Smith" must come back from elsewhere.
        connections.deleteAll();
        final ListView again = openConnections(0);
        AppRun.await(() -> again.getAdapter().getCount() == 1 && "Bob Smith".equals(again.getAdapter().getItem(0)));
    }

    @Test
    public void aRequestMadeWhileTheServerIsDownIsSentAtTheNextStart() throws Exception {
        // With the server down, the request is stored locally as PENDING, and that is checked
        // right away without waiting.
        server.stop();
        connectToBob();
        assertEquals(1, connectionsWithStatus(RequestStatus.PENDING));
        // Waits for the queue to give up, pauses briefly, then clears it. This leaves no retry in
        // flight, so the request can reach the server only through the restart below.
        AppRun.await(() -> !RequestQueue.getInstance().isRunning());
        Thread.sleep(300);
        RequestQueue.getInstance().clear();

        server.start();
        ((GuidebookApplication) RuntimeEnvironment.getApplication()).onCreate();
        AppRun.await(() -> "outbound".equals(server.getConnection("ann@example.com", "bob@example.com"))
            && connectionsWithStatus(RequestStatus.DONE) == 1);
    }
}
