/*
 * Supplies one HttpPost for the given URL to Request. getRequest returns the same instance on
 * every call, so each execute reuses it.
 */
package com.sydato.android.network;

import android.content.Context;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class PostRequest<T> extends Request<T> {

    private final HttpPost post;

    @Override
    protected HttpUriRequest getRequest() {
        return post;
    }

    protected PostRequest(String url, Context context) {
        super(context);
        post = new HttpPost(url);
    }
}
