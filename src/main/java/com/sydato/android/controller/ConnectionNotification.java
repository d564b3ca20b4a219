/*
 * Base for connection notices, in which a subclass supplies only the title. show posts a
 * notification carrying the push message's "m" text that opens the connections screen when tapped.
 * The id serves as both the notification id and the PendingIntent request code, so a notice with
 * the same id replaces the earlier one.
 */
package com.sydato.android.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.appcore.R;

import org.json.JSONObject;

/**
 * A notice about a connection, from a push message; it opens the user's connections.
 */
public abstract class ConnectionNotification {

    private final Context context;
    private final JSONObject json;
    private final int id;

    protected ConnectionNotification(Context context, JSONObject json, int id) {
        this.context = context;
        this.json = json;
        this.id = id;
    }

    /** The title shown above the push message's text. */
    protected abstract int getTitle();

    public void show() {
        // The new-task flag is needed because the context here need not be an activity.
        Intent intent = new Intent(context, ConnectionsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // optString gives an empty string when "m" is missing, so the notice then shows its title
        // with empty text; auto-cancel removes it once tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.icon)
            .setContentTitle(context.getString(getTitle()))
            .setContentText(json.optString("m"))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
