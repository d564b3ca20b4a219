package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base data object for web service response objects, containing information from the server
 */
public class ServerResponseImpl implements ServerResponse {

    /**
     * JSON maps "server_time" here; "code" binds by field name.
     */
    @SerializedName("server_time")
    private long serverTime;
    private int code;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
