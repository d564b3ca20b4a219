/*
 * Contract for turning objects into Gson trees and back.
 */
package com.sydato.android.controller.sync.compound;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface JsonConverter {

    JsonElement toJson(Object src);

    <T> T fromJson(JsonElement json, Type type);

}
