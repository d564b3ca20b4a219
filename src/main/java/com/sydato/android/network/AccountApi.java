package com.sydato.android.network;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.ServerResponseImpl;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The account calls of the app's server; gbst is the signed-in user's session token.
 */
public interface AccountApi {

    @GET("/guides/{guideId}/attendees")
    Response getAttendees(@Path("guideId") int guideId, @Query("gbst") String gbst, @Query("since") long since);

    @GET("/connections")
    java.util.List<Connection> getConnections(@Query("gbst") String gbst);

    @POST("/connections/create")
    ConnectionSync createConnection(@Query("gbst") String gbst, @Body CreateConnectionRequestDataImpl data);

    @POST("/connections/accept")
    ConnectionSync acceptConnection(@Query("gbst") String gbst, @Body CreateConnectionRequestDataImpl data);

    @retrofit.http.FormUrlEncoded
    @POST("/external/{provider}/link")
    ServerResponseImpl linkExternal(@Path("provider") String provider, @Query("guideId") int guideId, @Query("gbst") String gbst,
                                    @retrofit.http.Field("user") String user, @retrofit.http.Field("password") String password);

    @POST("/external/{provider}/sync")
    ServerResponseImpl syncExternal(@Path("provider") String provider, @Query("guideId") int guideId, @Query("gbst") String gbst);

    @POST("/cards")
    ServerResponseImpl saveCard(@Query("gbst") String gbst, @Body Card card);

    @POST("/connections/delete")
    ServerResponseImpl deleteConnection(@Query("gbst") String gbst, @Body DeleteConnectionData data);
}
