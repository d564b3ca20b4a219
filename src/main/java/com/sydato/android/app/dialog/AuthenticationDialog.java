/*
 * Asks for an external planner account in a two-field dialog and, on confirm, links it to the
 * signed-in user for one guide. authenticate first sets the guide's setup state to 3 and
 * broadcasts the change key for that guide. It then calls linkExternal in a Task. Success starts
 * the external sync; failure sets the state back to 0, broadcasts again and shows an
 * invalid-credentials toast.
 */
package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

import retrofit.RetrofitError;

/**
 * Asks for the user's external planner (MapYourShow) account; once the server accepts it, the
 * planner syncs.
 */
public class AuthenticationDialog {

    /**
     * The same provider name goes to linkExternal and to syncExternal, so the link and the sync
     * refer to one provider.
     */
    private static final String PROVIDER = "MapYourShow";

    public static void start(final int guideId, final Context context) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText user = new EditText(context);
        user.setHint(R.string.EMAIL);
        final EditText password = new EditText(context);
        password.setHint(R.string.PASSWORD);
        password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(user);
        form.addView(password);
        new AlertDialog.Builder(context)
            .setTitle(R.string.SETUP_MYS_SYNC)
            .setView(form)
            .setPositiveButton(R.string.CONFIRM, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    authenticate(guideId, user.getText().toString(), password.getText().toString(), context);
                }
            })
            .setNegativeButton(R.string.CANCEL, null)
            .show();
    }

    private static void authenticate(final int guideId, final String user, final String password, final Context context) {
        final MysSessionState state = new MysSessionState(context);
        // The session value is read once at confirm time and captured for the background call.
        final String gbst = SessionState.getInstance(context).getData();
        state.setSetupState(3);
        // Listeners keyed by this guide learn the state changed; on failure the same key is sent
        // again after the reset to 0.
        new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
        new Task<ServerResponseImpl>() {
            @Override
            protected ServerResponseImpl execute() {
                try {
                    return ApiUtil.newApi(context).linkExternal(PROVIDER, guideId, gbst, user, password);
                } catch (RetrofitError e) {
                    // Every RetrofitError becomes a null result, so a network error ends in the
                    // same invalid-credentials branch as rejected credentials.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    // The setup state is left at 3 here; this method broadcasts no change on
                    // success.
                    ExternalSyncer.syncExternal(guideId, PROVIDER, context);
                } else {
                    state.setSetupState(0);
                    new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
                    Toast.makeText(context, R.string.INVALID_CREDENTIALS, Toast.LENGTH_SHORT).show();
                }
            }
        }.queue();
    }
}
