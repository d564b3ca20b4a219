/*
 * Base for Apache-style HTTP calls run through OkApacheClient. execute takes the subclass's
 * request, attaches the shared params and the common headers, then runs it with this object as the
 * ResponseHandler, so the subclass's handleResponse turns the HttpResponse into T. Parameters
 * added with addParameter only take effect on a later execute.
 */
package com.sydato.android.network;

import android.content.Context;

import com.squareup.okhttp.apache.OkApacheClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Represents a HTTP Request and Response.
 */
public abstract class Request<T> implements ResponseHandler<T> {

    private final HttpClient client;
    private final HttpParams params;
    protected final Context context;

    protected Request(Context context) {
        this.client = new OkApacheClient();
        this.params = new BasicHttpParams();
        this.context = context;
    }

    protected abstract HttpUriRequest getRequest();

    @Override
    public abstract T handleResponse(HttpResponse response);

    /**
     * Headers are built from the context argument, not the field. An IOException is wrapped in the
     * unchecked ConnectionError, so callers need no throws clause.
     */
    public T execute(Context context) {
        try {
            HttpUriRequest request = getRequest();
            request.setParams(params);
            ApiUtils.setHeaders(request, context);
            return client.execute(request, this);
        } catch (IOException e) {
            throw new ConnectionError(e);
        }
    }

    public void addParameter(String key, String value) {
        params.setParameter(key, value);
    }

    /**
     * Unchecked base class that lets callers catch every request failure with one type.
     */
    public static class Error extends RuntimeException {
        public Error(Throwable t) {
            super(t);
        }
    }

    public static class ConnectionError extends Error {
        public ConnectionError(Throwable t) {
            super(t);
        }
    }

}
