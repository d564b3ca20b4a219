/*
 * Pairs a folder's item list with the item it sits under.
 */
package com.sydato.android.folderview.model;

import java.util.List;

public class Folder<ITEM> {

    /**
     * The reference is final, but the list it points to can still be changed by anyone holding it.
     */
    public final List<ITEM> items;
    public final ITEM parent;

    public Folder(List<ITEM> items, ITEM parent) {
        this.items = items;
        this.parent = parent;
    }
}
