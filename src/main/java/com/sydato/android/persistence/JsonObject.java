/*
 * Thin wrapper over org.json's JSONObject that turns its checked JSONException into a
 * RuntimeException. A null string gives an empty object, so callers can parse a preference value
 * that was never set.
 */
package com.sydato.android.persistence;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {

    private final JSONObject json;

    public long getLong(String key) {
        // Returns -1 when the key is missing or its value cannot be read as a number.
        return json.optLong(key, -1);
    }

    public void put(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public JsonObject(String string) {
        try {
            this.json = string == null ? new JSONObject() : new JSONObject(string);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
