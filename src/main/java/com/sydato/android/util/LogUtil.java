package com.sydato.android.util;

import android.util.Log;

/**
 * Logging of the app.
 */
public class LogUtil {
    public static void e(String tag, Object message) {
        // String.valueOf turns a null message into "null" instead of failing.
        Log.e(tag, String.valueOf(message));
    }
}
