package com.sydato.android.model;

/**
 * Information from the server common to web service response objects.
 */
public interface ServerResponse {
    /**
     * Time reported by the server with the response.
     */
    public long getServerTime();

    public int getCode();

}
