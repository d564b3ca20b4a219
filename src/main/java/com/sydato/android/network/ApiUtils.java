/*
 * Builds the app's identifying headers: the package name, the app version name and the Android SDK
 * level. It then applies them either to a URLConnection or to an Apache HttpUriRequest.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Build;

import org.apache.http.client.methods.HttpUriRequest;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The headers that every request of the app sends to its server.
 */
public class ApiUtils {

    public static Map<String, String> getHeaders(Context context) {
        // A new map is built on every call, so a caller may change it without affecting anyone
        // else.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-App-Package", context.getPackageName());
        headers.put("X-App-Version", com.sydato.android.controller.Build.getPackageInfo(context).versionName);
        headers.put("X-Android-Version", String.valueOf(Build.VERSION.SDK_INT));
        return headers;
    }

    /**
     * Must run before the connection connects, because URLConnection refuses request properties
     * after that.
     */
    public static void setHeaders(URLConnection connection, Context context) {
        for (Map.Entry<String, String> header : getHeaders(context).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public static void setHeaders(HttpUriRequest request, Context context) {
        // setHeader replaces any header of the same name already on the request.
        for (Map.Entry<String, String> header : getHeaders(context).entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
    }
}
