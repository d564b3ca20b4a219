/*
 * Contract for items that keep a checked state that can be read and set.
 */
package com.sydato.android.model;

public interface CheckableItem {

    public void setChecked(boolean checked);
    public boolean isChecked();
}
