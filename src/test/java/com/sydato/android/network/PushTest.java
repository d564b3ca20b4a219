/*
 * Tests push handling. Each test broadcasts an intent with the receive action push messages arrive
 * on, then reads what the NotificationManager shadow holds. Before each test a GuideServer serves
 * an inbox.tsv, the spring-fair bundle for guide 11 is made, and the app is started. push turns
 * alternating key and value strings into extras, idles the main looper so receivers run, and
 * returns every notification. listIn finds the first ListView in a view tree, depth first.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.MessageDao;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.persistence.GuidebookDatabase;

import guideserver.GuideServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private GuideServer server;

    @Before
    public void startServerAndApp() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        // Two rows carry 3 in the second field and one carries 4, so fetching inbox 3 should yield
        // only the first two messages.
        FileUtils.writeStringToFile(new File(data, "inbox.tsv"),
            "spring-fair\t3\t1\tWelcome\tDoors open at nine\n"
            + "spring-fair\t3\t2\tLunch\tIn hall 2\n"
            + "spring-fair\t4\t3\tOther inbox\t\n", "UTF-8");
        server = new GuideServer(data, 8089);
        // The bundle exists before AppRun.start, so guide 11 is on the device when pushes arrive.
        GuideBundles.make(context, "spring-fair", 11, "Spring Fair");
        AppRun.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Hands a push message to the app as the push service would. */
    private List<Notification> push(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The strings are taken in pairs, key then value; an odd count reads past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        context.sendBroadcast(intent);
        // The broadcast is queued on the main looper; idling it runs the receiver before
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageWithAGuideLinkShowsANotificationThatOpensTheGuide() {
        // "m" carries the message and "u" a link to guide 11.
        List<Notification> shown = push("m", "Doors open", "u", "gb://guide/11");
        assertEquals(1, shown.size());
        assertEquals("Doors open", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The notification's text is the guide's name, looked up from the linked guide id.
        assertEquals("Spring Fair", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The shadow of the PendingIntent exposes the intent it wraps, which names the activity a
        // tap would open.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ContainerActivity.class.getName(), opens.getComponent().getClassName());
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Checking instanceof in the loop condition ends the walk at leaf views; null comes back
        // when no ListView is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aMessageNamingAnInboxFetchesItsNewMessagesForTheInbox() throws Exception {
        List<Notification> shown = push("m", "Two new messages", "u", "gb://guide/11/messages?i=3");
        final MessageDao messages = new GuidebookDatabase(context).newAppSession().getMessageDao();
        // Waiting until the database holds two messages shows that only inbox 3's rows were
        // fetched, not the row for inbox 4.
        AppRun.await(() -> messages.count() == 2);
        final InboxActivity inbox = (InboxActivity) AppRun.open(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        final ListView list = listIn(inbox.findViewById(android.R.id.content));
        AppRun.await(() -> list.getCount() == 2);
        // Items are title and body joined by a newline, listed in the reverse of their order in
        // inbox.tsv.
        assertEquals("Lunch\nIn hall 2", list.getItemAtPosition(0));
        assertEquals("Welcome\nDoors open at nine", list.getItemAtPosition(1));
    }

    @Test
    public void aConnectionNoticeForAnotherUserDoesNothing() {
        // A type "t" of 1 addressed through "r" to a different user must show no notification at
        // all.
        assertEquals(0, push("t", "1", "r", "another-user", "m", "Ann wants to connect").size());
    }
}
