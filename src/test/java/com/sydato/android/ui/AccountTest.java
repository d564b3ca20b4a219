/*
 * Tests account flows against a GuideServer: signing in, editing the name, signing out, changing
 * the password, unlinking a linked account, the card tutorial and card editing, and picking a
 * cover photo. openGuideHome makes the spring-fair bundle, clears CurrentUserState's kept
 * instance, starts the app and opens the first guide's ContainerActivity, which every test then
 * drives through its rows. Several helpers walk view trees. clickButton clicks TextViews by text,
 * firstForm finds a two-field group, fieldsOf gathers EditTexts and emailField picks one by hint.
 * Steps that wait on the network use AppRun.await.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.CardDao;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.CardTutorial;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;
import com.sydato.android.persistence.SessionState;

import guideserver.GuideServer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GuideServer server;
    /**
     * The server's data directory, kept so a test can add files such as accounts.tsv after the
     * server is built.
     */
    private File data;
    /**
     * The guide home opened in openGuideHome; every test signs in and opens screens from it.
     */
    private ContainerActivity home;

    @Before
    public void openGuideHome() throws Exception {
        data = Files.createTempDirectory("server").toFile();
        server = new GuideServer(data, 8089);
        GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // the current user that a previous test kept on its database is dropped
        java.lang.reflect.Field user = CurrentUserState.class.getDeclaredField("instance");
        user.setAccessible(true);
        user.set(null, null);
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        // Clearing the recorded launches means the next getNextStartedActivity on home returns
        // only what later clicks start.
        shadowOf(home).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in from the guide home's sign-in row. */
    private Activity signIn(String email, String password) {
        home.findViewById(R.id.sign_in).performClick();
        Activity signIn = AppRun.open(shadowOf(home).getNextStartedActivity());
        ((EditText) signIn.findViewById(R.id.editText)).setText(email);
        ((EditText) signIn.findViewById(R.id.displayName)).setText(password);
        signIn.findViewById(R.id.done).performClick();
        return signIn;
    }

    static void clickButton(View view, String text) {
        // The walk does not stop at a match: every TextView in the tree whose text equals the
        // label is clicked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickButton(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private String accountName() {
        // The account row's inner text view holds the displayed user name.
        return ((TextView) home.findViewById(R.id.account).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signInEditNameAndSignOut() throws Exception {
        final Activity signIn = signIn("ann@example.com", "secret");
        AppRun.await(() -> signIn.isFinishing());
        // Before a name is set, the row shows the part of the address before the at sign.
        AppRun.await(() -> "ann".equals(accountName()));

        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.EDIT_NAME));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit-name dialog's first two-field group takes the first and last name.
        ViewGroup form = firstForm(dialog.getWindow().getDecorView());
        ((EditText) form.getChildAt(0)).setText("Ann");
        ((EditText) form.getChildAt(1)).setText("Lee");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server stores the two parts joined by one space, and the account row then shows the
        // same text.
        AppRun.await(() -> "Ann Lee".equals(server.getName("ann@example.com")));
        AppRun.await(() -> "Ann Lee".equals(accountName()));

        // The settings screen is still open after the name edit, so its log-out button can be
        // clicked directly.
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.LOG_OUT));
        shadowOf(Looper.getMainLooper()).idle();
        // After sign-out the sign-in row is shown again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in).getVisibility());
    }

    /** The form of two fields in the dialog. */
    static ViewGroup firstForm(View view) {
        // A match needs exactly two children with an EditText first; the search is depth first and
        // returns null when nothing matches.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 2
                && ((ViewGroup) view).getChildAt(0) instanceof EditText) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup form = firstForm(((ViewGroup) view).getChildAt(i));
            if (form != null) {
                return form;
            }
        }
        return null;
    }

    @Test
    public void aChangedPasswordSignsInAndTheOldOneAndAnEmptyOneAreRefused() throws Exception {
        final Activity first = signIn("bob@example.com", "right");
        AppRun.await(() -> first.isFinishing());
        home.findViewById(R.id.account).performClick();
        final Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.CHANGE_PASSWORD));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = firstForm(dialog.getWindow().getDecorView());
        ((EditText) form.getChildAt(0)).setText("right");
        ((EditText) form.getChildAt(1)).setText("better");
        // The form held the current password first and the new one second.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen finishes once the password change has gone through.
        AppRun.await(() -> settings.isFinishing());
        home.findViewById(R.id.account).performClick();
        Activity again = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(again.getWindow().getDecorView(), again.getString(R.string.LOG_OUT));
        shadowOf(Looper.getMainLooper()).idle();

        // Three refused attempts: the old password, an empty address and an empty password;
        // messages holds the expected toast for each, index by index.
        String[][] refused = {{"bob@example.com", "right"}, {"", "x"}, {"carl@example.com", ""}};
        int[] messages = {R.string.INVALID_CREDENTIALS, R.string.INVALID_INPUT, R.string.INVALID_INPUT};
        for (int i = 0; i < refused.length; i++) {
            signIn(refused[i][0], refused[i][1]);
            String message = home.getString(messages[i]);
            AppRun.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toasts is needed because the last two attempts expect the same
            // INVALID_INPUT text, and the old toast would end the next wait at once.
            ShadowToast.reset();
        }
        // the empty address made no account
        home.findViewById(R.id.sign_in).performClick();
        Activity signIn = AppRun.open(shadowOf(home).getNextStartedActivity());
        // A fresh sign-in screen is opened and its option1 button clicked; the DOES_NOT_EXIST
        // toast is expected.
        signIn.findViewById(R.id.option1).performClick();
        AppRun.await(() -> home.getString(R.string.DOES_NOT_EXIST).equals(ShadowToast.getTextOfLatestToast()));

        final Activity better = signIn("bob@example.com", "better");
        AppRun.await(() -> better.isFinishing());
        // Only the new password opens a session, shown by non-null session data.
        assertTrue(SessionState.getInstance(home).getData() != null);
    }

    @Test
    public void aLinkedAccountOfTheServersDataIsUnlinked() throws Exception {
        // One linked account is written before sign-in. The handle in the fourth field is what the
        // unlink button's label ends with.
        FileUtils.writeStringToFile(new File(data, "accounts.tsv"), "ann@example.com\ttwitter\t7001\t@ann\n", "UTF-8");
        final Activity signIn = signIn("ann@example.com", "secret");
        AppRun.await(() -> signIn.isFinishing());
        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.UNLINK) + " @ann");
        // Queued requests must finish before the local table and the server profile are read.
        AppRun.awaitQueuedRequests();

        // One provider account row is still expected locally, while the server profile must keep
        // the address but lose the account id 7001.
        assertEquals(1, new GuidebookDatabase(home).newAppSession().getProviderAccountDao().count());
        // The profile is read with the current session data as the gbst query parameter.
        String profile = IOUtils.toString(new URL("http://localhost:8089/api/account/profile?gbst="
            + SessionState.getInstance(home).getData()), "UTF-8");
        assertTrue(profile, profile.contains("ann@example.com") && !profile.contains("7001"));
    }

    @Test
    public void aUserWithoutACardIsShownTheCardTutorialOnceAndCreatesACard() throws Exception {
        final Activity signIn = signIn("ann@example.com", "secret");
        AppRun.await(() -> signIn.isFinishing());
        // Cleared again so the only recorded launch is the one from the connections row.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.connections).performClick();
        Activity connections = AppRun.open(shadowOf(home).getNextStartedActivity());
        // For a user without a card, opening connections at once starts the card tutorial from
        // that screen.
        Activity tutorial = AppRun.open(shadowOf(connections).getNextStartedActivity());
        assertTrue(tutorial instanceof CardTutorial);

        ((ViewPager) tutorial.findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.create).performClick();
        assertTrue(tutorial.isFinishing());
        Activity editor = AppRun.open(shadowOf(tutorial).getNextStartedActivity());
        emailField(editor).setText("ann@example.com");
        clickButton(editor.getWindow().getDecorView(), editor.getString(R.string.SAVE));
        CardDao cards = new GuidebookDatabase(home).newAppSession().getCardDao();
        // The card must be stored and its request status must reach DONE before its fields are
        // checked.
        AppRun.await(() -> cards.count() == 1 && cards.loadAll().get(0).getRequestStatus() == RequestStatus.DONE);
        // A card saved with only the email filled stores its fields as a JSON object with that
        // single key.
        assertEquals("{\"email\":\"ann@example.com\"}", cards.loadAll().get(0).getFields());

        home.findViewById(R.id.connections).performClick();
        Activity again = AppRun.open(shadowOf(home).getNextStartedActivity());
        // With a card present, connections no longer starts the tutorial.
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        // the user panel's cards list the card's values, and a tap opens it in the editor
        home.findViewById(R.id.cards).performClick();
        Activity manage = AppRun.open(shadowOf(home).getNextStartedActivity());
        // The card list is the first child of the manage screen's content view.
        ListView list = (ListView) ((ViewGroup) manage.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ann@example.com", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(manage).getNextStartedActivity();
        // Tapping an item opens the editor with that card's database id in the cardId extra.
        assertEquals(cards.loadAll().get(0).getId().longValue(), edit.getLongExtra("cardId", -1));
        // back from the editor, the list shows the saved values
        Activity change = AppRun.open(edit);
        emailField(change).setText("ann.nord@example.com");
        clickButton(change.getWindow().getDecorView(), change.getString(R.string.SAVE));
        // Pausing and resuming the manage screen makes it show the saved values, read through the
        // same list.
        getInstrumentation().callActivityOnPause(manage);
        getInstrumentation().callActivityOnResume(manage);
        assertEquals("ann.nord@example.com", list.getAdapter().getItem(0));
    }

    private static EditText emailField(Activity editor) {
        for (EditText field : fieldsOf(editor.getWindow().getDecorView(), new java.util.ArrayList<EditText>())) {
            // The field whose hint equals EMAIL_HINT is returned; null comes back when no field
            // has that hint.
            if (field.getHint().toString().equals(editor.getString(R.string.EMAIL_HINT))) {
                return field;
            }
        }
        return null;
    }

    @Test
    public void aPickedPhotoIsCroppedOrElseScaledAndBecomesTheProfileCover() throws Exception {
        final Activity signIn = signIn("ann@example.com", "secret");
        AppRun.await(() -> signIn.isFinishing());
        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.CHANGE_COVER));
        // The cover button starts a picker for a result, and the test answers it with a file URI
        // below.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(settings.getCacheDir(), "me.png");
        // A 300 by 300 PNG is written to the cache directory and returned as the picked item.
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request is cancelled, yet the wait below still expects an uploaded cover.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_CANCELED, null);
        AppRun.await(() -> {
            try {
                // Any IOException, such as a cover that is not on the server yet, counts as not
                // yet uploaded and the wait continues.
                return IOUtils.toByteArray(new URL("http://localhost:8089/photos/cover-1")).length > 0;
            } catch (IOException e) {
                return false;
            }
        });

        // the guide home's user panel shows the cover, and a drawn frame loads it no more
        final View panel = home.findViewById(R.id.user_admin);
        // Waits until the user panel has its loaded background; that Drawable is kept for
        // comparison.
        AppRun.awaitLoadedBackground(panel);
        Drawable cover = panel.getBackground();
        // A pre-draw pass plus an idle looper gives any reload triggered by drawing the chance to
        // run; the same Drawable afterwards shows none happened.
        panel.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cover, panel.getBackground());
    }

    private static List<EditText> fieldsOf(View view, List<EditText> fields) {
        // Pre-order, depth first: a view is added before its children, and the list passed in is
        // filled and returned.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fieldsOf(((ViewGroup) view).getChildAt(i), fields);
        }
        return fields;
    }
}
