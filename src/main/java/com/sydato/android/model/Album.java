package com.sydato.android.model;

/**
 * A photo album of a guide.
 */
public class Album {

    public final long id;

    public Album(long id) {
        this.id = id;
    }
}
