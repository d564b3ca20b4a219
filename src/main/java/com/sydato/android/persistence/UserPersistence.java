package com.sydato.android.persistence;

import com.sydato.android.CurrentUser;
import com.sydato.android.DaoSession;
import com.sydato.android.util.AccountUtil;

/**
 * The signed-in user as the app database keeps it.
 */
public class UserPersistence {

    private final DaoSession session;

    public UserPersistence(DaoSession session) {
        this.session = session;
    }

    /** Null when nobody is signed in. */
    public CurrentUser getCurrentUser() {
        // Expects at most one user row; unique() fails if there are more.
        return session.getCurrentUserDao().queryBuilder().unique();
    }

    /** The connection requests waiting for the user's answer. */
    public long getCurrentConnectionCount() {
        // Counts only inbound requests from the connection table.
        return AccountUtil.getInboundConnectionCount(session.getConnectionDao());
    }
}
