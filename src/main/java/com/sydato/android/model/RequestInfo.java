package com.sydato.android.model;

import com.google.gson.Gson;

/**
 * Where a connection request was made: the guide, if any, stored on the connection as JSON.
 */
public class RequestInfo {

    private Integer guideId;

    public static RequestInfo parse(String json) {
        // A null input or a null parse result gives an info with no guide, never null.
        RequestInfo info = json == null ? null : new Gson().fromJson(json, RequestInfo.class);
        return info == null ? new RequestInfo() : info;
    }

    public Integer getGuideId() {
        return guideId;
    }
}
