package com.sydato.android.model;

/**
 * A track of an event: its name, the address of its schedule and its colour, if it has one.
 */
public class TrackViewModel {

    private String name;
    private String gbUri;
    /**
     * Null means the track has no colour.
     */
    private Integer color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGbUri() {
        return gbUri;
    }

    public void setGbUri(String gbUri) {
        this.gbUri = gbUri;
    }

    public boolean hasColor() {
        return color != null;
    }

    /**
     * Unboxing throws NullPointerException when no colour was set, so ask hasColor first.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
