/*
 * Declares the Retrofit endpoints of the app's server, which ApiUtil.newApi turns into a client.
 * Each method blocks on the caller's thread and throws RetrofitError on failure. ApiRequestImpl,
 * ConnectionApiImpl and the card resender turn that error into ErrorResponse or model.Error. The
 * session token mostly travels as a query parameter, but delete, logout and syncExternal send it
 * as a form field.
 */
package com.sydato.android.network;

import com.sydato.android.Card;
import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.ConnectionsInSessionResponse;
import com.sydato.android.model.ProviderAccountObjectResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.CheckInRequest.AttendanceResponse;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The account calls of the app's server; gbst is the signed-in user's session token.
 */
public interface AccountApi {

    /**
     * Each TypedString goes as its own multipart part. The answer's data carries the profile plus
     * the session token that later calls pass as gbst.
     */
    @Multipart
    @POST("/account/signin")
    UserSignInResponse signIn(@Part("provider") TypedString provider, @Part("bundle") TypedString bundleId,
                              @Part("credentials") TypedString credentials);

    @GET("/account/profile")
    UserProfileResponse getMyProfile(@Query("gbst") String gbst);

    /**
     * Retrofit leaves out a part passed as null, so a caller can send only the fields it wants to
     * change.
     */
    @Multipart
    @POST("/account/profile")
    UpdateProfileResponse updateProfile(@Query("gbst") String gbst, @Part("avatar") TypedFile avatar,
                                        @Part("cover") TypedFile cover, @Part("firstName") TypedString firstName,
                                        @Part("lastName") TypedString lastName, @Part("gender") TypedString gender);

    /**
     * Here the token goes in the form body rather than the query string, unlike the profile calls
     * above.
     */
    @FormUrlEncoded
    @POST("/account/delete")
    ServerResponseImpl deleteMyProfile(@Field("gbst") String gbst);

    @FormUrlEncoded
    @POST("/account/logout")
    ServerResponseImpl logout(@Field("gbst") String gbst);

    @Multipart
    @POST("/account/password/reset")
    ServerResponseImpl startResetPassword(@Part("email") TypedString email);

    /**
     * The answer's data is the linked account as it stands after the change.
     */
    @Multipart
    @POST("/account/credentials")
    ProviderAccountObjectResponse changeCredentials(@Query("gbst") String gbst, @Part("provider") TypedString provider,
                                                    @Part("bundle") TypedString bundle, @Part("credentials") TypedString credentials,
                                                    @Part("newEmail") TypedString newEmail, @Part("newPassword") TypedString newPassword);

    /**
     * guideId is a String path segment here, but getAttendees and linkExternal take it as an int.
     */
    @GET("/guides/{guideId}/attendance")
    AttendanceResponse getAttendance(@Path("guideId") String guideId, @Query("gbst") String gbst);

    @FormUrlEncoded
    @POST("/guides/{guideId}/attendance")
    ServerResponseImpl setAttendance(@Path("guideId") String guideId, @Query("gbst") String gbst,
                                     @Field("attending") String attending);

    @GET("/sessions/{id}/connections")
    ConnectionsInSessionResponse getConnectionsInSession(@Path("id") String eventId, @Query("gbst") String gbst);

    /**
     * Returns the raw Retrofit Response rather than a parsed object, so the caller reads and
     * parses the body itself.
     */
    @GET("/guides/{guideId}/attendees")
    Response getAttendees(@Path("guideId") int guideId, @Query("gbst") String gbst, @Query("since") long since);

    /**
     * This is the only call whose answer is a bare list, with no response wrapper around it.
     */
    @GET("/connections")
    java.util.List<Connection> getConnections(@Query("gbst") String gbst);

    /**
     * The body object is serialized by the adapter's converter. Create and accept take the same
     * data type.
     */
    @POST("/connections/create")
    ConnectionSync createConnection(@Query("gbst") String gbst, @Body CreateConnectionRequestDataImpl data);

    @POST("/connections/accept")
    ConnectionSync acceptConnection(@Query("gbst") String gbst, @Body CreateConnectionRequestDataImpl data);

    @FormUrlEncoded
    @POST("/external/{provider}/link")
    ServerResponseImpl linkExternal(@Path("provider") String provider, @Query("guideId") int guideId, @Query("gbst") String gbst,
                                    @Field("user") String user, @Field("password") String password);

    /**
     * Unlike linkExternal, guideId and the token travel as form fields rather than query
     * parameters.
     */
    @FormUrlEncoded
    @POST("/external/{provider}/sync")
    ServerResponseImpl syncExternal(@Path("provider") String provider, @Field("guideId") int guideId, @Field("gbst") String gbst);

    @POST("/cards")
    ServerResponseImpl saveCard(@Query("gbst") String gbst, @Body Card card);

    @POST("/connections/delete")
    ServerResponseImpl deleteConnection(@Query("gbst") String gbst, @Body DeleteConnectionData data);

    /**
     * The edited Connection comes back directly, not inside a response wrapper.
     */
    @POST("/connections/edit")
    Connection editConnection(@Query("gbst") String gbst, @Body EditConnectionData data);
}
