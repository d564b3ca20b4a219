/*
 * Starts a server-side sync of the user's planner with an external provider and tracks its state
 * in MysSessionState. Each state change is broadcast under the guide's change key. The request is
 * queued on the app's RequestQueue, and its pre-execute step arms ExternalSyncTimeout. A failed
 * request cancels that timeout, ends the sync at once and shows the error. A successful reply
 * changes nothing, because the sync only ends when the push message arrives or the timeout fires,
 * and both of those end in finish.
 */
package com.sydato.android.network;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

import retrofit.RetrofitError;

/**
 * Asks the server to sync the user's planner with an external provider for a guide. The sync
 * runs on the server; a push message reports it done, or ExternalSyncTimeout gives up waiting.
 */
public class ExternalSyncer {

    public static void syncExternal(final int guideId, final String provider, final Context context) {
        // The request and the timeout can hold this context for up to five minutes, so the
        // application context is used rather than the caller's.
        final Context app = context.getApplicationContext();
        // Sets state 1 and broadcasts it before anything is queued, so listeners see the change at
        // once.
        setState(guideId, 1, app);
        final AccountApi api = ApiUtil.newApi(app);
        // The session token is read now, on the caller's thread, and used later when the request
        // runs.
        final String gbst = SessionState.getInstance(app).getData();
        RequestQueue.getInstance().queue(new Request<ServerResponseImpl, ErrorResponse>() {
            @Override
            public void onPreExecute() {
                // Arms the timeout before the request runs; start replaces any timeout already set
                // for this guide.
                ExternalSyncTimeout.start(guideId, app);
            }

            @Override
            public Response<ServerResponseImpl, ErrorResponse> execute() {
                try {
                    // Every Retrofit failure turns into an error response, never a retry, so a
                    // network failure reaches onError straight away.
                    return Response.success(api.syncExternal(provider, guideId, gbst));
                } catch (RetrofitError e) {
                    return Response.error(ApiUtil.parseError(e));
                }
            }

            @Override
            public void onSuccess(ServerResponseImpl data) {
            }

            @Override
            public void onError(ErrorResponse error) {
                // Cancels the timeout first so it cannot call finish a second time later.
                ExternalSyncTimeout.cancel(guideId);
                finish(guideId, app);
                Toast.makeText(app, error.getStringId(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The sync is over: the planner is ready to sync again. */
    static void finish(int guideId, Context context) {
        setState(guideId, 2, context);
    }

    private static void setState(int guideId, int state, Context context) {
        // The setup state is stored without the guide id; only the broadcast key names the guide.
        new MysSessionState(context).setSetupState(state);
        new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
    }
}
