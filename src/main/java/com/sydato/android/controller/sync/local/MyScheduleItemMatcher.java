/*
 * Finds the stored schedule item that corresponds to a given item by querying the DAO on its id
 * and its guide id together.
 */
package com.sydato.android.controller.sync.local;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.core.sync.local.list.ItemMatcher;

import de.greenrobot.dao.AbstractDao;

public class MyScheduleItemMatcher implements ItemMatcher<MyScheduleItem> {

    private final AbstractDao<MyScheduleItem, ?> dao;

    public MyScheduleItemMatcher(AbstractDao<MyScheduleItem, ?> dao) {
        this.dao = dao;
    }

    @Override
    public MyScheduleItem getMatching(MyScheduleItem item) {
        // Both conditions must hold, so the same id under another guide does not match; greenDAO's
        // unique() yields null when no row matches.
        return dao.queryBuilder().where(
            MyScheduleItemDao.Properties.Id.eq(item.getId()),
            MyScheduleItemDao.Properties.GuideId.eq(item.getGuideId())
        ).unique();
    }
}
