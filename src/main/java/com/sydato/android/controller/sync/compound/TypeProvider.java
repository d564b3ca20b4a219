/*
 * Maps a JSON member name to the type it deserializes to.
 */
package com.sydato.android.controller.sync.compound;

import java.lang.reflect.Type;

public interface TypeProvider {

    Type getType(String key);

}
