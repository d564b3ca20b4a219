/*
 * Builds a list of store entries from a JSON array, one StoreItem per element in array order.
 */
package com.sydato.android.model;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    public ArrayList<StoreItem> store;

    public Store(final JSONArray StoreItems) {
        int x = StoreItems.length();
        if (store == null) {
            store = new ArrayList<StoreItem>();
        }
        for (int i = 0; i < x; i++) {
            // An element that fails to parse is logged and added as null, so the list keeps one
            // slot per array element.
            StoreItem cs = null;
            try {
                cs = new StoreItem((JSONObject)StoreItems.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            store.add(cs);
        }
    }
}
