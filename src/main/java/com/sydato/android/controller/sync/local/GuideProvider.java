package com.sydato.android.controller.sync.local;

/**
 * A synced item that names itself by a key.
 */
public interface GuideProvider<K> {
    /**
     * Key of the item; generic, so any key type fits.
     */
    K getId();
}
