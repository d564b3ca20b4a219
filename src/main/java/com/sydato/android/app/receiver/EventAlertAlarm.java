/*
 * Turns an alarm broadcast into an event reminder notification, and can later cancel it. onReceive
 * copies the intent extras into fields, looks up the event's guide, and posts a notification that
 * opens EventActivity only when a guide is found. The event's database id is both the notification
 * id and the intent action, and cancelling uses that same id.
 */
package com.sydato.android.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.app.activity.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class EventAlertAlarm extends BroadcastReceiver {
    /**
     * Created on first use from whichever Context arrives first, then kept, so notify and cancel
     * go through the same instance.
     */
    private static NotificationManager mNotificationManager = null;

    private String eventTitle;
    private String productIdentifier;
    private String eventId;
    private int eventDbId;
    private int guideId;

    private static NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setExtras(intent);
        // Builds that are neither standalone nor enterprise get the branded alert icon; standalone
        // and enterprise builds get the generic one.
        int icon = !Build.isStandalone(context) && !Build.isEnterprise(context) ? R.drawable.status_bar_icon_alert : R.drawable.status_bar_icon_alert_generic;
        CharSequence tickerText = context.getString(R.string.EVENT_REMINDER, eventTitle);
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        CharSequence contentTitle = context.getString(R.string.REMINDER_TITLE);
        CharSequence contentText = eventTitle;
        Intent notificationIntent = new Intent(context, EventActivity.class);

        Guide guide = GuideSet.get().get(productIdentifier);
        // Falls back to a downloaded guide matching the guideId extra, which is -1 when that extra
        // was absent; with neither found, nothing is posted.
        if (guide == null) guide = GuideSet.get().getDownloadedWithId(guideId);
        if (guide != null) {
            int guideId = guide.getGuideId();
            new GuideParams(guideId).setAsExtras(notificationIntent);
            notificationIntent.putExtra("id", eventId);
            notificationIntent.putExtra("notificationId", eventDbId);
            // PendingIntent matching ignores extras, so a per-event action keeps request code 0
            // with FLAG_UPDATE_CURRENT from overwriting another event's tap extras.
            notificationIntent.setAction(String.valueOf(eventDbId));
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

            // Posting under eventDbId replaces an earlier reminder for the same event and lets
            // removeEventNotificationAtBar cancel it.
            getNotificationManager(context).notify(eventDbId, notification);
        }
    }

    private void setExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras the fields keep their previous values; a missing eventDbId reads as 0.
        if (extras != null) {
            eventTitle = extras.getString("eventTitle");
            productIdentifier = extras.getString("productIdentifier");
            eventId = extras.getString("id");
            eventDbId = extras.getInt("eventDbId");
            guideId = extras.getInt("guideId", -1);
        }
    }

    public static void removeEventNotificationAtBar(Context context, int eventDbId) {
        getNotificationManager(context).cancel(eventDbId);
    }

}
