package com.sydato.android.network;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.model.ServerResponseImpl;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Links the signed-in user's account with accounts of other providers; made for one session.
 */
public interface LinkedAccountsApi {

    @POST("/accounts/{provider}/link")
    LinkAccountResponse linkAccount(@Path("provider") String provider, @Body Credentials credentials);

    @DELETE("/accounts/{provider}/{uuid}")
    ServerResponseImpl unlinkAccount(@Path("provider") String provider, @Path("uuid") String uuid);
}
