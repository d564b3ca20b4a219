/*
 * Immutable location data for a details item: a display name, its map pins, and a flag marking
 * that there is no location.
 */
package com.sydato.android.model;

import com.sydato.android.controller.Pin;

import java.util.List;

public class LocationViewModel {

    public String getName() {
        return name;
    }

    /**
     * Depends only on the pin list being non-empty, so pins must not be null.
     */
    public boolean isMappable() {
        return !pins.isEmpty();
    }

    public List<Pin> getPins() {
        return pins;
    }

    public boolean getIsNoLocation() {
        return isNoLocation;
    }

    public LocationViewModel(String name, List<Pin> pins, boolean isNoLocation) {
        this.name = name;
        this.pins = pins;
        this.isNoLocation = isNoLocation;
    }

    private final String name;

    private final List<Pin> pins;

    private final boolean isNoLocation;

}
