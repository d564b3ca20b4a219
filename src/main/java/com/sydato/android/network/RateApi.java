/*
 * Declares Retrofit calls that send a rating for an item and read its ratings, with the item given
 * by type and id and the guide given by product identifier.
 */
package com.sydato.android.network;

import com.sydato.android.model.Ratings;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Ratings of events, POIs and guides; type is "event", "poi" or "guide".
 */
public interface RateApi {

    /**
     * The rating and product identifier are sent as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST("/ratings/{type}/{id}")
    Ratings rate(@Field("rating") int rating, @Path("id") long id, @Path("type") String type,
                 @Field("productIdentifier") String productIdentifier);

    /**
     * Here the product identifier is a query parameter instead of a form field.
     */
    @GET("/ratings/{type}/{id}")
    Ratings getRatings(@Path("id") long id, @Path("type") String type,
                       @Query("productIdentifier") String productIdentifier);
}
