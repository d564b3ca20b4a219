package com.sydato.android.controller;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sydato.android.network.ChannelSubscriber;

/**
 * Push messages: the device subscribes to the app's channel and, while a user is signed in, to
 * that user's channel.
 */
public class Push {

    /**
     * False until checkForPlayServices runs; initialize then creates no GcmPush.
     */
    private static boolean playServicesAvailable;
    private static Push instance;

    private GcmPush gcmPush;

    public static void checkForPlayServices(Context context) {
        playServicesAvailable =
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * The context is not used; one instance for the process.
     */
    public static synchronized Push get(Context context) {
        if (instance == null) {
            instance = new Push();
        }
        return instance;
    }

    public void initialize(Context context) {
        // Without Play services gcmPush stays null and the subscribe calls do nothing.
        if (playServicesAvailable) {
            gcmPush = new GcmPush(context.getApplicationContext());
        }
    }

    public void subscribeToUserAndAppChannel(Context context) {
        // True asks for the user's channel as well as the app's.
        subscribeToUserChannel(context, true);
    }

    /** Subscribes to the app's channel, and to the user's channel when asked and signed in. */
    public void subscribeToUserChannel(Context context, boolean subscribe) {
        if (gcmPush != null) {
            gcmPush.setUserSubscribed(subscribe);
            // Queued, not sent here; the flag set above is read when the subscription runs.
            ChannelSubscriber.queue(gcmPush);
        }
    }
}
