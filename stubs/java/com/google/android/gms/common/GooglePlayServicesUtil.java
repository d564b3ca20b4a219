/*
 * Stand-in for Google Play services push messaging (not served): a plain stand-in. Play
 * services count as available, and registering gives this installation a token of its own.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
