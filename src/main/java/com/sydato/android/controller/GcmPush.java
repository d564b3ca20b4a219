package com.sydato.android.controller;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydato.android.appcore.R;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.SessionState;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The device's subscription on the push server ("gears"): its registration token, the app's
 * channel and, through the session token, the signed-in user's channel.
 */
public class GcmPush {

    interface GearsApi {
        @FormUrlEncoded
        @POST("/push/subscription")
        Response subscribe(@Field("token") String token, @Field("app") String app, @Field("gbst") String gbst);
    }

    private final Context context;
    /**
     * Volatile, so a value set on one thread is seen by the thread that sends the subscription.
     */
    private volatile boolean userSubscribed;

    public GcmPush(Context context) {
        this.context = context;
    }

    public void setUserSubscribed(boolean userSubscribed) {
        this.userSubscribed = userSubscribed;
    }

    /** Registers the device and sends its channels; the server answers with the subscription. */
    public JSONObject updateSubscriptionWithGears() {
        // A blocking network call; keep this off the main thread.
        String token = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id));
        // Null when the user's channel isn't asked for; then no session token goes with the
        // request.
        String gbst = userSubscribed ? SessionState.getInstance(context).getData() : null;
        Response response = ApiUtil.newAdapter(context).create(GearsApi.class)
            .subscribe(token, context.getPackageName(), gbst);
        try {
            return new JSONObject(IOUtils.toString(response.getBody().in(), "UTF-8"));
        } catch (IOException | JSONException e) {
            // A body that can't be read or parsed is raised as a Retrofit error, the same type as
            // a failed request, so callers handle one kind.
            throw RetrofitError.unexpectedError(response.getUrl(), e);
        }
    }
}
