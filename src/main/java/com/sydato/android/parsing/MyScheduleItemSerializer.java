/*
 * Converts schedule items to and from flat JSON objects keyed by the constants below, in the form
 * Gson expects from a registered type adapter. Deserializing requires event_id and reads every
 * other key only when it is present. Serializing always writes event_id and writes the optional
 * fields only when their getters return non-null.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.MyScheduleItem;

import java.lang.reflect.Type;

public class MyScheduleItemSerializer implements JsonDeserializer<MyScheduleItem>, JsonSerializer<MyScheduleItem> {
    public static final String ID = "event_id";
    public static final String GUIDE_ID = "guide_id";
    public static final String PRIOR = "prior";
    public static final String EDITED = "edited";
    public static final String HIDDEN = "hidden";
    public static final String PRODUCT_IDENTIFIER = "product_identifier";

    @Override
    public MyScheduleItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        MyScheduleItem item = new MyScheduleItem();
        // Every parsed item starts with a received value of zero, whatever the JSON holds.
        item.setReceived(0L);
        // event_id is mandatory: Gson's get returns null for an absent key, so a missing id makes
        // getAsLong throw a NullPointerException.
        item.setId(jsonObject.get(ID).getAsLong());
        // Absent optional keys leave the item's own defaults in place rather than setting them to
        // null.
        if(jsonObject.has(GUIDE_ID)) {
            item.setGuideId(jsonObject.get(GUIDE_ID).getAsInt());
        }
        if(jsonObject.has(PRIOR)) {
            item.setPrior(jsonObject.get(PRIOR).getAsLong());
        }
        if(jsonObject.has(EDITED)) {
            item.setEdited(jsonObject.get(EDITED).getAsLong());
        }
        if(jsonObject.has(HIDDEN)) {
            item.setHidden(jsonObject.get(HIDDEN).getAsBoolean());
        }
        if(jsonObject.has(PRODUCT_IDENTIFIER)) {
            item.setProductIdentifier(jsonObject.get(PRODUCT_IDENTIFIER).getAsString());
        }
        return item;
    }

    @Override
    public JsonElement serialize(MyScheduleItem myScheduleItem, Type typeOfT, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        json.addProperty(ID, myScheduleItem.getId());
        if(myScheduleItem.getId() != null) {
            json.addProperty(GUIDE_ID, myScheduleItem.getGuideId());
        }
        // Null fields are left out instead of being written as JSON null, so deserialize leaves
        // them unset again on a round trip.
        if(myScheduleItem.getPrior() != null) {
            json.addProperty(PRIOR, myScheduleItem.getPrior());
        }
        if(myScheduleItem.getEdited() != null) {
            json.addProperty(EDITED, myScheduleItem.getEdited());
        }
        if(myScheduleItem.getHidden() != null) {
            json.addProperty(HIDDEN, myScheduleItem.getHidden());
        }
        if(myScheduleItem.getProductIdentifier() != null) {
            json.addProperty(PRODUCT_IDENTIFIER, myScheduleItem.getProductIdentifier());
        }
        return json;
    }
}
