package com.sydato.android.model;

import com.actionbarsherlock.view.Menu;

/**
 * An entry that puts itself into an options menu.
 */
public interface MenuViewItem {
    /**
     * Adds this entry's item to the given menu.
     */
    void add(Menu menu);
}
