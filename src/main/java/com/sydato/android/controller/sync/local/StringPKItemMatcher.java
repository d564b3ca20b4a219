/*
 * Finds the stored entity for an item by loading it through its string primary key.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.core.sync.local.list.ItemMatcher;

import de.greenrobot.dao.AbstractDao;

public class StringPKItemMatcher<T extends GuideProvider<String>> implements ItemMatcher<T> {

    private final AbstractDao<T, String> dao;

    public StringPKItemMatcher(AbstractDao<T, String> dao) {
        this.dao = dao;
    }

    @Override
    public T getMatching(T item) {
        // The item's own id is taken as the key, so a match needs equal ids and greenDAO returns
        // null if none is stored.
        final String id = item.getId();
        return dao.load(id);
    }
}
