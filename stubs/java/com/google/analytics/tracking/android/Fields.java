/*
 * Stand-in for the Google Analytics v3 SDK (an analytics service, not served): a plain stand-in
 * that keeps what it is given in memory and sends nothing.
 */
package com.google.analytics.tracking.android;

public class Fields {
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
