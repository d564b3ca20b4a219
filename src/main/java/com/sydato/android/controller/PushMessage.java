/*
 * Interprets one push payload held as a JSONObject with short keys. "t" is the push type, "r" the
 * recipient, "m" the message text and "u" a link URI. Building an instance already has a side
 * effect: it queues an inbox update when the link names a guide. handlePush then dispatches on the
 * type to refresh connections, start a sync-down, finish an external sync or post a system
 * notification. Notification ids come from a static counter shared by all instances, so each id is
 * new within the running process.
 */
package com.sydato.android.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.network.ExternalSyncTimeout;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {

    /**
     * optInt returns this when "t" is missing or not numeric, which sends the payload to the
     * plain-notification branch.
     */
    private static final int UNKNOWN_PUSH_TYPE = -1;
    private static final int INBOUND_CONNECTION = 1;
    private static final int ACTIVE_CONNECTION = 2;
    private static final int CONNECTION_UPDATE = 3;
    private static final int TODO_ITEM_UPDATE = 4;
    private static final int MY_SCHEDULE_ITEM_UPDATE = 5;
    private static final int EXTERNAL_SYNC_COMPLETED = 6;

    private static final Pattern PATTERN_GUIDE_ID = Pattern.compile(".*://guide/([0-9]+)/.*");

    /**
     * Starts at 100 and is post-incremented each time showNotification or
     * getConnectionNotification uses it. Being static, it resets only when the process restarts.
     */
    private static int nextNotificationId = 100;
    private final JSONObject json;
    private final Context context;

    protected Context getContext() {
        return context;
    }

    protected PushMessage(JSONObject json, Context context) {
        this.json = json;
        this.context = context;
        checkForInbox();
    }

    private void checkForInbox() {
        String gbUrl = json.optString("u");
        if (gbUrl != null && gbUrl.contains("m")) {
            Matcher m = PATTERN_GUIDE_ID.matcher(gbUrl);
            if (m.matches()) {
                try {
                    int guideId = Integer.parseInt(m.group(1));
                    int id = Integer.parseInt(Uri.parse(gbUrl).getQueryParameter("i"));
                    UpdateMessages.fromGuideId(guideId, id, context).queue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class Factory {

        private final Context context;

        private PushMessage fromJson(JSONObject json) {
            return new PushMessage(json, context);
        }

        private Factory(Context context) {
            this.context = context;
        }
    }

    /**
     * Goes through the constructor, so checkForInbox has already run before the caller decides
     * whether to call handlePush.
     */
    public static PushMessage fromJson(JSONObject json, Context context) {
        return new Factory(context).fromJson(json);
    }


    /**
     * The three connection types act only when "r" equals the stored user id; a missing "r"
     * becomes "NO_USER_ID". Any match refreshes connections, but only INBOUND and ACTIVE may
     * notify, and only if connection pushes are enabled in PushPreferences. CONNECTION_UPDATE
     * never notifies.
     */
    public void handlePush() {
        final String userId = CurrentUserState.getUserId(context);
        final int pushType = json.optInt("t", UNKNOWN_PUSH_TYPE);
        switch (pushType) {
            case INBOUND_CONNECTION:
            case ACTIVE_CONNECTION:
            case CONNECTION_UPDATE:
                final String recipientId = json.optString("r", "NO_USER_ID");
                if (recipientId.equals(userId)) {
                    RefreshConnections.queue(context);
                    if (new PushPreferences(context).isConnectionPushEnabled()
                            && (pushType == INBOUND_CONNECTION || pushType == ACTIVE_CONNECTION)) {
                        ConnectionNotification cn = getConnectionNotification(pushType);
                        if (cn != null) {
                            cn.show();
                        }
                    }
                }
                break;
            case TODO_ITEM_UPDATE:
                TodoListResourceAsyncEdge.getInstance(context).syncDown();
                break;
            case MY_SCHEDULE_ITEM_UPDATE:
                MyScheduleItemAsyncEdge.getInstance(context).syncDown();
                break;
            case EXTERNAL_SYNC_COMPLETED:
                // Here "m" carries a JSON object string rather than display text, and an
                // unparsable one surfaces as a RuntimeException. A missing guide_id reads as 0.
                // The guide's timeout is cancelled, the setup state is stored, and the guide's
                // change-event key is broadcast.
                final JSONObject message = getMessageAsJSONObject(json);
                final int guideId = message.optInt("guide_id");
                ExternalSyncTimeout.cancel(guideId);
                (new MysSessionState(context)).setSetupState(2);
                (new BroadcastMessageManager(context)).sendMessage(MysSessionState.makeChangeEventKey(guideId));
                break;
            case UNKNOWN_PUSH_TYPE:
            default:
                // Unknown or unlisted types post a notification only when "m" is non-empty;
                // otherwise the push is dropped with no effect.
                if (!TextUtils.isEmpty(json.optString("m"))) {
                    showNotification();
                }
                break;
        }
    }

    /**
     * Ticker and title both show "m", and the text shows the guide name or the app name. The
     * PendingIntent request code is taken from the current time, so notifications built in
     * different milliseconds get distinct PendingIntents and FLAG_UPDATE_CURRENT does not
     * overwrite an earlier one.
     */
    private Notification makeNotification() {
        Guide guide = getGuide();
        Intent i = getIntent();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon)
                .setTicker(json.optString("m"))
                .setContentTitle(json.optString("m"))
                .setContentText(getGuideName(guide))
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(
                                context,
                                (int) (System.currentTimeMillis() & 0xFFFFFFFF),
                                i,
                                PendingIntent.FLAG_UPDATE_CURRENT));

        // The large icon is set only when a guide was resolved and its bundle yields logo.png.
        Bitmap guideIcon = getGuideIcon(guide);
        if (guideIcon != null) {
            builder.setLargeIcon(guideIcon);
        }

        return builder.build();
    }

    /**
     * Any JSONException is rethrown unchecked, so the caller in handlePush does not catch it.
     */
    private static JSONObject getMessageAsJSONObject(JSONObject json) {
        try {
            final String message = json.optString("m");
            return new JSONObject(message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the intent is launched from a notification rather
     * than from an activity. UriLauncher can throw LauncherNotFoundException, which
     * showNotification catches.
     */
    private Intent getIntent() {
        Intent i = UriLauncher.getIntent(getData().toString(), context);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    private Uri getData() {
        return Uri.parse(json.has("u") ? json.optString("u") : "gb://");
    }

    private Guide getGuide() {
        try {
            List<String> pathSegments = getData().getPathSegments();
            if (pathSegments.size() > 0) {
                int guideId = Integer.valueOf(pathSegments.get(0));
                if (GuideSet.get().contains(guideId)) {
                    return GuideSet.get().getDownloadedWithId(guideId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private String getGuideName(Guide guide) {
        return guide != null
                ? guide.getName()
                : context.getString(R.string.app_name);
    }

    private Bitmap getGuideIcon(Guide guide) {
        if (guide != null) {
            try {
                return guide.getBundle().getBitmap("logo.png");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private void showNotification() {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is incremented before makeNotification runs, so it is used up even when a
            // LauncherNotFoundException replaces the notification with a "Bad Uri" toast.
            nm.notify(nextNotificationId++, makeNotification());
        } catch (UriLauncher.LauncherNotFoundException e) {
            Toast.makeText(context, "Bad Uri", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only INBOUND and ACTIVE map to a notifier, each using up one id. Any other type returns
     * null, which handlePush checks.
     */
    private ConnectionNotification getConnectionNotification(int type) {
        ConnectionNotification notifier = null;
        switch (type) {
            case INBOUND_CONNECTION:
                notifier = new InboundConnectionNotification(context, json, nextNotificationId++);
                break;
            case ACTIVE_CONNECTION:
                notifier = new ActiveConnectionNotification(context, json, nextNotificationId++);
                break;
        }
        return notifier;
    }
}
