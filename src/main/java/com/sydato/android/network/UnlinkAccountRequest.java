/*
 * Unlinks a provider account with an optimistic local update: the account is deleted from
 * persistence before the call, and it is re-inserted if the call fails. A successful call returns
 * a placeholder object, because the API's return value is not used.
 */
package com.sydato.android.network;

import com.sydato.android.ProviderAccount;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;

public class UnlinkAccountRequest implements com.sydato.android.network.requestqueue.Request<Object, String> {

    private final ProviderAccount account;
    private final LinkedAccountsApi api;
    private final ProviderAccountsPersistence persistence;

    public UnlinkAccountRequest(
            ProviderAccount account,
            LinkedAccountsApi api,
            ProviderAccountsPersistence persistence) {
        this.account = account;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public void onPreExecute() {
        persistence.delete(this.account);
    }

    @Override
    public Response<Object, String> execute() {
        try {
            api.unlinkAccount(account.getProvider(), account.getUuid());

            return Response.success(new Object());

        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null", so the error string
            // is never null.
            return Response.error("" + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(String error) {
        persistence.insert(account);
    }

}
