package com.sydato.android.model;

import com.sydato.android.Message;

import org.json.JSONObject;

/**
 * Reads inbox messages as the server sends them; the generated Message extends it.
 */
public abstract class MessageJson {

    /**
     * Missing numbers come back as 0 and missing texts as null. Every parsed message starts
     * unread.
     */
    public static Message fromJson(JSONObject json) {
        Message message = new Message(json.optLong("id"));
        message.setInboxId(json.optInt("inbox_id"));
        message.setTitle(json.optString("title", null));
        message.setBody(json.optString("body", null));
        message.setUrl(json.optString("url", null));
        message.setCreated(json.optLong("created"));
        message.setRead(false);
        return message;
    }
}
