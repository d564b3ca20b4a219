/*
 * Classifies the active connection as fast or slow, using the network info from
 * ConnectivityManager.
 */
package com.sydato.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's connection.
 */
public class NetworkUtil {

    /** Whether the connection is Wi-Fi, ethernet or a fast mobile one (3.5G and above). */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as slow.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any non-mobile type, such as Wi-Fi or ethernet, counts as fast.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Among mobile subtypes, only HSDPA, HSPA, HSPA+, LTE and NR count as fast. Every other
        // subtype, including unknown ones, returns false.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }
}
