/*
 * Loads a guide's attendees for the signed-in user on a Task's background thread and hands the
 * file to that guide's AttendeesState. The state is posted on the default EventBus only when the
 * request succeeds. A failed request leaves the state untouched and posts nothing.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.Guide;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Fetches the attendees of a guide in the background for the signed-in user and keeps them in
 * AttendeesState, which is then posted on the default EventBus. Without a session nothing is
 * fetched.
 */
public class RefreshAttendees {

    private final Guide guide;
    private final Context context;

    /**
     * Builds a fresh AccountApi on every call.
     */
    public static void queue(Guide guide, Context context) {
        new RefreshAttendees(guide, context).execute(ApiUtil.newApi(context));
    }

    public RefreshAttendees(Guide guide, Context context) {
        this.guide = guide;
        this.context = context;
    }

    public void execute(final AccountApi api) {
        final String gbst = SessionState.getInstance(context).getData();
        // With no session token or no guide, no task is created and nothing is posted.
        if (gbst == null || guide == null) {
            return;
        }
        // The state is looked up on the caller's thread, and the task later updates this same
        // instance.
        final AttendeesState state = AttendeesState.getInstance(guide.getGuideId(), context);
        new Task<File>() {
            // The time is taken when the task is created, before the request runs, and setFile
            // stores it together with the file.
            private final long started = System.currentTimeMillis();

            @Override
            protected File execute() {
                try {
                    // The state's since value is passed to the request along with the guide and
                    // the session token.
                    return new GetAttendeesRequest(guide.getGuideId(), gbst, state.getSince(), context).execute(api);
                } catch (ApiRequest.Failed e) {
                    // A failed request gives a null result, so hasResult is false and
                    // onPostExecute does nothing.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    state.setFile(getResult(), started);
                    EventBus.getDefault().post(state);
                }
            }
        }.queue();
    }
}
