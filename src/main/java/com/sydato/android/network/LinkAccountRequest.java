/*
 * Links an external provider account with the given credentials and stores the returned
 * ProviderAccount locally when the call succeeds. Any exception becomes an error result carrying a
 * message, and there is no retry path, so a network failure also ends as an error. onPreExecute
 * and onError do nothing.
 */
package com.sydato.android.network;

import com.sydato.android.ProviderAccount;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;

import retrofit.RetrofitError;

public class LinkAccountRequest implements com.sydato.android.network.requestqueue.Request<LinkAccountResponse, String> {

    private final String provider;
    private final Credentials credentials;
    private final LinkedAccountsApi api;
    private final ProviderAccountsPersistence persistence;

    public LinkAccountRequest(
            String provider,
            Credentials credentials,
            LinkedAccountsApi api,
            ProviderAccountsPersistence persistence) {
        this.provider = provider;
        this.credentials = credentials;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Response<LinkAccountResponse, String> execute() {
        try {
            return Response.success(api.linkAccount(provider, credentials));

        } catch (Exception e) {
            // The message can still be null when the exception has none and is not a RetrofitError
            // with a response.
            String msg = e.getMessage();

            if (msg == null && e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null) {
                // A RetrofitError with no message falls back to the HTTP reason phrase, when there
                // is a response.
                msg = ((RetrofitError) e).getResponse().getReason();
            }
            return Response.error(msg);
        }
    }

    /**
     * The account is inserted only after the server confirms the link, unlike the optimistic
     * delete in UnlinkAccountRequest.
     */
    @Override
    public void onSuccess(LinkAccountResponse data) {
        ProviderAccount account = data.getData();
        persistence.insert(account);
    }

    @Override
    public void onError(String error) {
    }

}
