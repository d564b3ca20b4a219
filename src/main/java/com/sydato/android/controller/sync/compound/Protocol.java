/*
 * Two-way mapping between a name-to-value map and a single JSON object.
 */
package com.sydato.android.controller.sync.compound;

import com.google.gson.JsonObject;

import java.util.Map;

public interface Protocol {

    Map<String, Object> deserialize(JsonObject serialized);

    JsonObject serialize(Map<String, Object> data);

}
