/*
 * Counts the unread messages of one inbox through the message DAO of the app database session
 * given at construction.
 */
package com.sydato.android.persistence;

import com.sydato.android.DaoSession;
import com.sydato.android.MessageDao;

/**
 * The messages of the guides' inboxes.
 */
public class InboxPersistence {

    private final DaoSession session;

    public InboxPersistence(DaoSession session) {
        this.session = session;
    }

    public long getUnreadMessageCount(int inboxId) {
        // Both conditions must hold, so a row whose read flag is null is not counted.
        return session.getMessageDao().queryBuilder()
            .where(MessageDao.Properties.InboxId.eq(inboxId), MessageDao.Properties.Read.eq(false))
            .count();
    }
}
