/*
 * Makes blocking GET or POST requests with HttpURLConnection and returns the whole response as one
 * UTF-8 string. For GET the params go in the query; for POST they become a form-urlencoded body.
 * Headers come from a Bundle, and an optional Controller lets another thread stop the read between
 * lines.
 */
package com.sydato.android.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils
{

    /**
     * A cancel flag that readString checks between lines; volatile, so a cancel from another
     * thread is seen.
     */
    public static class Controller {
        private volatile boolean cancelled;

        public Controller() {
            cancelled = false;
        }

        /**
         * A null controller counts as not cancelled.
         */
        public static boolean isCancelled(Controller controller) {
            return (controller != null && controller.isCancelled());
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

    }

    public enum METHOD {
        GET, POST, 
    }

    private HttpUtils() {
    }

    public static String prependHttpIfMissing(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return String.format("http://%s", url);
        } else {
            return url;
        }
    }

    /**
     * Connect and read failures come back as IOException. A cancelled read returns null.
     */
    public static String executeStringRequest(String url, METHOD method, Bundle params, Bundle headers, Controller controller) throws IOException {
        InputStream in = getInputStream(prependHttpIfMissing(url), method, params, headers);
        return readString(in, controller);
    }

    private static InputStream getInputStream(String url, METHOD method, Bundle params, Bundle headers) throws IOException {
        String realUrl;
        if (method == METHOD.GET) {
            realUrl = buildGetUrl(url, params);
        } else {
            realUrl = url;
        }

        URL urlResource = new URL(realUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) urlResource.openConnection();

        // Headers are set before the POST properties, so a header named Content-Type is
        // overwritten by the form type. All properties must be set before the connection opens.
        setHeaders(headers, urlConnection);

        if (method == METHOD.POST) {
            setPostProperties(urlConnection);
            setPostParams(params, urlConnection);
        }

        // This opens the connection and reads the status; error statuses throw IOException here.
        return urlConnection.getInputStream();
    }

    private static String buildGetUrl(String url, Bundle params) {
        boolean hasParams = (params != null && !params.isEmpty());

        if (hasParams) {
            // Example: params {a=1} on "host/p" gives "host/p?a=1".
            return String.format("%s?%s", url, makeParams(params));
        } else {
            return url;
        }
    }

    private static void setHeaders(Bundle headers, HttpURLConnection urlConnection) {
        boolean hasHeaders = (headers != null && !headers.isEmpty());

        if (!hasHeaders) return;

        for (String field : headers.keySet()) {
            // Bundle.getString yields null for missing or non-string values, so such headers are
            // skipped.
            String value = headers.getString(field);

            if (value == null) continue;

            urlConnection.setRequestProperty(field, value);
        }
    }

    private static void setPostProperties(HttpURLConnection connection) throws ProtocolException {
        if (connection == null) return;

        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
    }

    private static void setPostParams(Bundle params, HttpURLConnection connection) throws IOException {
        boolean hasParams = (params != null && !params.isEmpty());
        // With no params nothing is written, so no request body is sent.
        if (!hasParams) return;

        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());

        dataOutputStream.write(HttpUtils.makeParams(params).getBytes("UTF-8"));
        dataOutputStream.flush();
        dataOutputStream.close();
    }

    /**
     * Returns null when there are no params. Entries with null values are skipped. Keys and values
     * are URL-encoded, for the GET query and the form-urlencoded POST body alike.
     */
    private static String makeParams(Bundle params) {
        boolean hasParams = (params != null && !params.isEmpty());

        if (!hasParams) return null;

        StringBuilder builder = new StringBuilder();

        for (String key : params.keySet()) {
            String value = params.getString(key);

            if (value == null) continue;

            key = URLEncoder.encode(key);
            value = URLEncoder.encode(value);

            // "&" goes before every pair but the first. URLEncoder turns spaces into "+", e.g.
            // q="a b" gives "q=a+b". The pair order follows the Bundle's key set.
            builder.append(builder.length() == 0 ? "" : "&");
            builder.append(String.format("%s=%s", key, value));
        }

        return builder.toString();
    }

    private static String readString(InputStream in, Controller controller) throws IOException {
        StringBuilder builder = new StringBuilder();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 2048);
        try {
            // readLine drops line endings, so the lines are joined with no separators.
            // Cancellation is checked before each append.
            String line = reader.readLine();

            while (line != null && !Controller.isCancelled(controller)) {
                builder.append(line);
                line = reader.readLine();
            }
        } finally {
            // Both streams are closed even when reading throws.
            reader.close();
            in.close();
        }

        // A cancel that arrives after the last line is read still yields null.
        return Controller.isCancelled(controller) ? null : builder.toString();
    }

}
