package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;

/**
 * Signs in with an e-mail address and password; the server makes the account on the first
 * sign-in of an address.
 */
public class EmailSignInRequest extends CurrentUserRequest {

    /**
     * The provider name sent to the server with the sign-in.
     */
    public static final String PROVIDER = "email";

    public EmailSignInRequest(Context context, String email, String password) {
        setProvider(PROVIDER);
        setBundleId(context.getPackageName());
        // The e-mail and password travel as the query text that GuidebookCredentials builds.
        setCredentials(new GuidebookCredentials(email, password).toQuery());
    }

    @Override
    protected UserSignInResponse executeRequest(AccountApi api) {
        // Uses the provider, bundle id and credentials set in the constructor.
        return api.signIn(provider, bundleId, credentials);
    }
}
