/*
 * Declares the synchronous Retrofit calls for fetching and uploading album photos, which block the
 * calling thread, and an asynchronous call for reporting a photo.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The photo albums of the guides on the server.
 */
public interface PhotoApi {

    /**
     * Returns the album's photos as raw JSON for the caller to read.
     */
    @GET("/guides/{productIdentifier}/albums/{albumId}/photos")
    JsonObject getPhotos(@Path("productIdentifier") String productIdentifier, @Path("albumId") long albumId);

    /**
     * Sends the photo file and its caption as separate multipart parts.
     */
    @Multipart
    @POST("/guides/{productIdentifier}/albums/{albumId}/photos")
    JsonObject uploadPhoto(@Path("productIdentifier") String productIdentifier, @Path("albumId") String albumId,
                           @Part("photo") TypedFile photo, @Part("caption") TypedString caption);

    /**
     * Because of the Callback parameter, Retrofit runs this call in the background and reports the
     * result to the callback; the method itself returns nothing.
     */
    @GET("/guides/{productIdentifier}/photos/{photoId}/report")
    void reportPhoto(@Path("productIdentifier") String productIdentifier, @Path("photoId") long photoId,
                     Callback<Response> callback);
}
