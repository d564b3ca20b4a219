/*
 * Answers whether an id can be selected, records a selected id, and steps back, reporting whether
 * that worked.
 */
package com.sydato.android.folderview.persistence;

public interface ContainerPersistence<ID> {
    boolean isSelectable(ID item);
    void setSelectedItem(ID id);

    boolean back();
}
