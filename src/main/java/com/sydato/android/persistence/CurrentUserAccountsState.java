/*
 * Holds a single process-wide observable of the signed-in user's linked accounts, kept only in
 * memory.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.ProviderAccount;
import com.sydato.android.model.SmartObservable;

import java.util.List;

/**
 * The signed-in user's linked accounts, as the server last sent them.
 */
public class CurrentUserAccountsState extends SmartObservable<List<ProviderAccount>> {

    private static CurrentUserAccountsState instance;

    /**
     * Created on the first call and synchronized so threads share one instance; the context is not
     * used.
     */
    public static synchronized CurrentUserAccountsState getInstance(Context context) {
        if (instance == null) {
            instance = new CurrentUserAccountsState();
        }
        return instance;
    }
}
