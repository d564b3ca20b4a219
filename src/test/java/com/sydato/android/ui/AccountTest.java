package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private GuideServer server;
    private ContainerActivity home;

    @Before
    public void openGuideHome() throws Exception {
        server = new GuideServer(Files.createTempDirectory("server").toFile(), 8089);
        GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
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

    private static void clickButton(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickButton(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private String accountName() {
        return ((TextView) home.findViewById(R.id.account).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signInEditNameAndSignOut() throws Exception {
        final Activity signIn = signIn("ann@example.com", "secret");
        AppRun.await(() -> signIn.isFinishing());
        AppRun.await(() -> "ann".equals(accountName()));

        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.EDIT_NAME));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup form = firstForm(dialog.getWindow().getDecorView());
        ((EditText) form.getChildAt(0)).setText("Ann");
        ((EditText) form.getChildAt(1)).setText("Lee");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> "Ann Lee".equals(server.getName("ann@example.com")));
        AppRun.await(() -> "Ann Lee".equals(accountName()));

        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.LOG_OUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in).getVisibility());
    }

    /** The form of two fields in the dialog. */
    private static ViewGroup firstForm(View view) {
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
    public void aWrongPasswordAndAnUnknownAddressAreRefused() throws Exception {
        final Activity first = signIn("bob@example.com", "right");
        AppRun.await(() -> first.isFinishing());
        home.findViewById(R.id.account).performClick();
        Activity settings = AppRun.open(shadowOf(home).getNextStartedActivity());
        clickButton(settings.getWindow().getDecorView(), settings.getString(R.string.LOG_OUT));
        shadowOf(Looper.getMainLooper()).idle();

        signIn("bob@example.com", "wrong");
        AppRun.await(() -> home.getString(R.string.INVALID_CREDENTIALS).equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.sign_in).performClick();
        Activity signIn = AppRun.open(shadowOf(home).getNextStartedActivity());
        ((EditText) signIn.findViewById(R.id.editText)).setText("nobody@example.com");
        signIn.findViewById(R.id.option1).performClick();
        AppRun.await(() -> home.getString(R.string.DOES_NOT_EXIST).equals(ShadowToast.getTextOfLatestToast()));
    }
}
