/*
 * Stand-in for Crashlytics (a crash-reporting service, not served): a plain stand-in that keeps
 * keys and log lines in memory and sends nothing.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, String> keys = new HashMap<String, String>();
    private static final List<String> log = new ArrayList<String>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setInt(String key, int value) {
        keys.put(key, String.valueOf(value));
    }

    public static synchronized void log(String message) {
        log.add(message);
    }
}
