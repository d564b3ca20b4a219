package com.sydato.android.model;

/**
 * A point of interest of a guide shown on a map, by its id.
 */
public class POI {

    public final long id;

    /**
     * Equality is by reference, so two POIs with one id are not equal.
     */
    public POI(long id) {
        this.id = id;
    }
}
