/*
 * Wraps the push-subscription update as a queued request. queue() places one instance on the
 * shared RequestQueue. execute asks for a retry on network errors and returns a bare error
 * otherwise. All three callbacks do nothing, so the update call is the only effect.
 */
package com.sydato.android.network;

import com.sydato.android.controller.GcmPush;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Creates asynchronous request to create a channel with gears
 */
public class ChannelSubscriber implements Request<JSONObject, Object> {

    public static void queue(GcmPush gcmPush) {

        RequestQueue queue = RequestQueue.getInstance();
        queue.queue(new ChannelSubscriber(gcmPush));
    }

    private final GcmPush gcmPush;

    public ChannelSubscriber(GcmPush gcmPush) {

        this.gcmPush = gcmPush;
    }

    public Response<JSONObject, Object> execute() {

        Response<JSONObject, Object> response;
        try {

            JSONObject json = gcmPush.updateSubscriptionWithGears();
            response = Response.success(json);

        } catch (RetrofitError e) {

            // Only network errors are retried; any other Retrofit error ends with a placeholder
            // error object that onError ignores.
            response = e.isNetworkError() ? Response.retry() : Response.error(new Object());
        }

        return response;
    }

    @Override
    public void onPreExecute() {
        // nop
    }

    @Override
    public void onSuccess(JSONObject data) {
        // nop
    }

    @Override
    public void onError(Object error) {
        // nop
    }
}
