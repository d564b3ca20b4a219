package com.sydato.android.model;

/**
 * An event of a guide shown on a map, by its id.
 */
public class Event {

    /**
     * Within this package, Event means this class; the bus event base shares the name.
     */
    public final long id;

    public Event(long id) {
        this.id = id;
    }
}
