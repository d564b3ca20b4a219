/*
 * Stand-in for Google Play services push messaging (not served): a plain stand-in. Play
 * services count as available, and registering gives this installation a token of its own.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
