/*
 * Keeps the accounts of linked providers in the app database, through a ProviderAccountDao taken
 * from a new app session when the object is made. updateProviders replaces the whole table with
 * the given list.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.ProviderAccount;
import com.sydato.android.ProviderAccountDao;

import java.util.List;

/**
 * The accounts of other providers linked to the user's account.
 */
public class ProviderAccountsPersistence {

    private final ProviderAccountDao dao;

    public ProviderAccountsPersistence(Context context) {
        this.dao = new GuidebookDatabase(context).newAppSession().getProviderAccountDao();
    }

    public void insert(ProviderAccount account) {
        dao.insert(account);
    }

    public void insertOrReplace(ProviderAccount account) {
        dao.insertOrReplace(account);
    }

    public void delete(ProviderAccount account) {
        dao.delete(account);
    }

    public void clearProviders() {
        dao.deleteAll();
    }

    public void updateProviders(List<ProviderAccount> accounts) {
        // Every stored account is removed first, so a null list leaves the table empty, as
        // clearProviders does.
        dao.deleteAll();
        if (accounts != null) {
            // The new rows go in within one transaction, separate from the delete above.
            dao.insertInTx(accounts);
        }
    }
}
