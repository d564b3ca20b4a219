package com.sydato.android.model;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * An entry of the guide directory that leads further, such as a category.
 */
public abstract class BrowseItem implements Serializable {

    public final String type;
    public final int id;
    public final String name;

    public BrowseItem(String type, JSONObject json) throws JSONException {
        this.type = type;
        // getInt throws when "id" is missing, while a missing name becomes an empty string.
        this.id = json.getInt("id");
        this.name = json.optString("name");
    }

    public BrowseItem(String type, Map<String, Object> data) {
        this.type = type;
        // Any Number is accepted, so an id read as Long or Double also works. A missing id throws
        // a NullPointerException.
        this.id = ((Number) data.get("id")).intValue();
        this.name = (String) data.get("name");
    }

    /** Puts the item on an intent for the screen that shows it. */
    public abstract void setExtras(Intent intent);

    @Override
    public String toString() {
        // Views that show the item as text show its name.
        return name;
    }
}
