package com.sydato.android.model;

/**
 * The Details kind of the guide's points of interest, which the generated GuidePoi extends.
 */
public abstract class PoiDetails implements Details {

    /**
     * The type code that getType reports for every point of interest.
     */
    public static final int TYPE = 2;

    @Override
    public int getType() {
        return TYPE;
    }
}
