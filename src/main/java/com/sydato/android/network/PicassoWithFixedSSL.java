package com.sydato.android.network;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

/**
 * The app's Picasso: images over its own OkHttp client, whose TLS set-up is the platform's.
 */
public class PicassoWithFixedSSL {

    private static Picasso picasso;

    /**
     * synchronized, so only one Picasso is ever built. It holds the application context, not the
     * caller's.
     */
    public static synchronized Picasso with(Context context) {
        if (picasso == null) {
            OkHttpClient client = new OkHttpClient();
            // Connections give up after 15 seconds; other timeouts are OkHttp's defaults.
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            picasso = new Picasso.Builder(context.getApplicationContext())
                .downloader(new OkHttpDownloader(client))
                .build();
        }
        return picasso;
    }
}
