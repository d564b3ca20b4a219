/*
 * Horizontal and vertical position as fractions that animators can read and set.
 */
package com.sydato.android.folderview.view;

public interface Slidable {
    public float getXFraction();
    public void setXFraction(float fraction);
    public float getYFraction();
    public void setYFraction(float fraction);
}
