/*
 * A single observable of the signed-in user, mirrored in a table that holds at most one row. The
 * first getInstance() loads that row. setData() rewrites the table and then notifies observers.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.CurrentUser;
import com.sydato.android.CurrentUserDao;
import com.sydato.android.model.SmartObservable;

/**
 * The signed-in user, kept in the app database's single CurrentUser row; null when nobody is
 * signed in.
 */
public class CurrentUserState extends SmartObservable<CurrentUser> {

    private static CurrentUserState instance;

    private final CurrentUserDao dao;

    public static synchronized CurrentUserState getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the static instance does not keep an activity
            // alive.
            instance = new CurrentUserState(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when nobody is signed in.
     */
    public static String getUserId(Context context) {
        CurrentUser user = getInstance(context).getData();
        return user == null ? null : user.getId();
    }

    private CurrentUserState(Context context) {
        dao = new GuidebookDatabase(context).newAppSession().getCurrentUserDao();
        // unique() expects at most one row, and setData() keeps it that way by clearing the table
        // before it inserts.
        super.setData(dao.queryBuilder().unique());
    }

    @Override
    public void setData(CurrentUser user) {
        // The table is emptied first, so null signs the user out and leaves no row behind.
        dao.deleteAll();
        if (user != null) {
            dao.insert(user);
        }
        super.setData(user);
    }
}
