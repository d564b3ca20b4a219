/*
 * Stand-in for the Google Analytics v3 SDK (an analytics service, not served): a plain stand-in
 * that keeps what it is given in memory and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EasyTracker.getInstance(context).set("&cs", intent.getStringExtra("referrer"));
    }
}
