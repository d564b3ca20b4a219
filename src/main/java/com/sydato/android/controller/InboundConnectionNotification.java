package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.appcore.R;

import org.json.JSONObject;

/**
 * A notice of a connection request that another user sent.
 */
public class InboundConnectionNotification extends ConnectionNotification {

    public InboundConnectionNotification(Context context, JSONObject json, int id) {
        super(context, json, id);
    }

    /**
     * Only the title differs from the other connection notices.
     */
    @Override
    protected int getTitle() {
        return R.string.INBOUND;
    }
}
