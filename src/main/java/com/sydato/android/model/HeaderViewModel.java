/*
 * Header model holding only an integer id that is fixed when it is constructed.
 */
package com.sydato.android.model;

public class HeaderViewModel {
    private final int id;

    public int getId() {
        return id;
    }

    public HeaderViewModel(int id) {
        this.id = id;
    }
}
