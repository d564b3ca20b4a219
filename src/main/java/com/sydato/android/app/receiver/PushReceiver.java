/*
 * Copies a push broadcast's extras into a JSON object of string values and hands it to
 * PushMessage, which handles it.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.controller.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push messages: the message's data ("t", "m", "u", "r") arrives as the intent's extras.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without extras gives an empty Bundle, so an empty JSON object is still
        // handled.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        JSONObject json = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                // String.valueOf turns every extra into text, so a number becomes its digits and a
                // null value becomes "null".
                json.put(key, String.valueOf(extras.get(key)));
            }
        } catch (JSONException e) {
            // If any put fails, the whole message is dropped and nothing is handled.
            return;
        }
        PushMessage.fromJson(json, context).handlePush();
    }
}
