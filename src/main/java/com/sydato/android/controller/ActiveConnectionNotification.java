package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.appcore.R;

import org.json.JSONObject;

/**
 * A notice that a connection was accepted and is active.
 */
public class ActiveConnectionNotification extends ConnectionNotification {

    public ActiveConnectionNotification(Context context, JSONObject json, int id) {
        super(context, json, id);
    }

    /**
     * Only the title differs from the other connection notices; the text comes from the message's
     * "m".
     */
    @Override
    protected int getTitle() {
        return R.string.ACTIVE;
    }
}
