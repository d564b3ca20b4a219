/*
 * Converts between a map of named values and one Gson JsonObject whose members are those names. A
 * TypeProvider maps each key to the Java type its value is read as, and a JsonConverter turns
 * values into and out of JSON. Reading keeps only keys the provider knows, while writing emits
 * every map entry.
 */
package com.sydato.android.controller.sync.compound;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JsonProtocol implements Protocol {

    private final TypeProvider typeProvider;
    private final JsonConverter converter;

    public JsonProtocol(TypeProvider typeProvider, JsonConverter converter) {
        this.typeProvider = typeProvider;
        this.converter = converter;
    }

    @Override
    public Map<String, Object> deserialize(JsonObject serialized) {
        Map<String, Object> deserialized = new HashMap<>();
        Set<Map.Entry<String, JsonElement>> entries = serialized.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            String key = entry.getKey();
            Type type = typeProvider.getType(key);
            // A null type means the key is unknown; the member is skipped rather than failing. For
            // example, {"a":1,"x":2} with only "a" known gives a one-entry map.
            if (type != null) {
                JsonElement element = entry.getValue();
                Object object = converter.fromJson(element, type);
                deserialized.put(key, object);
            }
        }
        return deserialized;
    }

    @Override
    public JsonObject serialize(Map<String, Object> data) {
        JsonObject json = new JsonObject();
        Set<Map.Entry<String, Object>> entries = data.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            JsonElement element = converter.toJson(value);
            json.add(key, element);
        }
        return json;
    }
}
