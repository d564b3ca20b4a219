package com.sydato.android.network;

import android.content.Context;

import retrofit.RestAdapter;

/**
 * The Retrofit adapter of the app's server.
 */
public class ApiAdapterProvider {

    /**
     * Builds a new adapter on every call; nothing is kept.
     */
    public static RestAdapter get(Context context) {
        return ApiUtil.newAdapter(context);
    }
}
