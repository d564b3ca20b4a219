/*
 * Decides how to start the MapYourShow sync for one guide, based on whether a session exists and
 * on the stored setup state. When no session exists, it shows a login prompt and remembers to open
 * the authentication dialog once a session arrives.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.app.dialog.AuthenticationDialog;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

public class MysSyncer  {

    /**
     * Set only when sync() had to prompt for login, and cleared after the dialog opens, so a later
     * session update does not reopen it.
     */
    private boolean queueMysSyncSetup = false;
    private final Context context;
    private final long guideId;

    private final SmartObserver<String> sessionListener = new SmartObserver<String>() {
        @Override
        public void update(String session) {
            if (!TextUtils.isEmpty(session) && queueMysSyncSetup) {
                AuthenticationDialog.start((int)guideId, context);
                queueMysSyncSetup = false;
            }
        }
    };

    public MysSyncer(Context context, long guideId) {
        this.context = context;
        this.guideId = guideId;

        // The observer registers on the shared SessionState for as long as that state holds it; it
        // is never removed here.
        SessionState.getInstance(context).addObserver(sessionListener);
    }

    public void sync() {
        int state = new MysSessionState(context).getSetupState();

        // A missing session takes priority over the setup state. State 2 runs the external sync,
        // state 0 opens authentication, and any other value does nothing.
        if (SessionState.getInstance(context).getData() == null) {
            queueMysSyncSetup = true;
            LoginPrompt.start(R.string.LOGIN_PROMPT_MYS, context);
        }
        else if (state == 2) {
            ExternalSyncer.syncExternal((int)guideId, "MapYourShow", context);
        }
        else if (state == 0) {
            AuthenticationDialog.start((int)guideId, context);
        }
    }
}
