/*
 * Stores the menu item last selected for each guide as a single JSON string in shared preferences,
 * keyed by the guide id as text. A process-wide instance is created by initialize, and the static
 * get returns null until initialize has run. Every read and write parses the whole stored string
 * again.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps track of the current menuItem that was selected
 */
public class CurrentMenuItems {

    private static final String CURRENT_MENU_ITEMS_KEY = "CURRENT_MENU_ITEMS_KEY";
    private static CurrentMenuItems CURRENT_MENU_ITEMS;

    public static CurrentMenuItems get() {
        return CURRENT_MENU_ITEMS;
    }

    public static void initialize(Context context) {
        // Later calls keep the first instance, even when they pass a different context.
        if (CURRENT_MENU_ITEMS == null) {
            CURRENT_MENU_ITEMS = new CurrentMenuItems(Persistence.getPrefs(context));
        }
    }

    private final SharedPreferences prefs;

    public void clear() {
        prefs.edit().remove(CURRENT_MENU_ITEMS_KEY).apply();
    }

    /**
     * Returns -1 when the guide has no stored entry, because JsonObject.getLong falls back to -1.
     */
    public long get(int guideId) {
        JsonObject menuItems = getMenuItems();
        return menuItems.getLong(String.valueOf(guideId));
    }

    public void put(int guideId, long menuItemId) {
        JsonObject menuItems = getMenuItems();
        menuItems.put(String.valueOf(guideId), menuItemId);
        // Read-modify-write of the whole map; apply saves asynchronously, but later reads through
        // the same preferences object already see the new value.
        prefs.edit().putString(CURRENT_MENU_ITEMS_KEY, menuItems.toString()).apply();
    }

    public CurrentMenuItems(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private JsonObject getMenuItems() {
        String menuItemString = prefs.getString(CURRENT_MENU_ITEMS_KEY, null);
        return new JsonObject(menuItemString);
    }

}
