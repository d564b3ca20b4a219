package com.sydato.android.model;

/**
 * A time header of the schedule list: rows with the same id stand under one header.
 */
public class Header {

    public final String text;
    /**
     * Rows with equal ids stand under one header; the text is only shown.
     */
    public final long id;

    public Header(String text, long id) {
        this.text = text;
        this.id = id;
    }
}
