package com.sydato.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;

import java.io.InputStreamReader;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Builds the clients of the app's server, whose address is the url_api setting.
 */
public class ApiUtil {

    /**
     * Each call builds a new adapter and client.
     */
    public static AccountApi newApi(Context context) {
        return newAdapter(context).create(AccountApi.class);
    }

    public static PhotoApi newPhotoApi(Context context) {
        return newAdapter(context).create(PhotoApi.class);
    }

    /** The linked-accounts calls, on behalf of the signed-in user. */
    public static LinkedAccountsApi newLinkedAccountsApi(Context context) {
        // The token is read once here, so this client keeps it even after the user signs in or
        // out.
        final String gbst = com.sydato.android.persistence.SessionState.getInstance(context).getData();
        return new RestAdapter.Builder()
            .setEndpoint(context.getString(R.string.url_api))
            .setRequestInterceptor(new retrofit.RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addQueryParam("gbst", gbst);
                }
            })
            .build()
            .create(LinkedAccountsApi.class);
    }

    public static RestAdapter newAdapter(Context context) {
        return new RestAdapter.Builder()
            .setEndpoint(context.getString(R.string.url_api))
            .build();
    }

    /**
     * A failure to reach the server is a NetworkError; an error body with a known code becomes
     * its ErrorResponse subclass; anything else an ErrorUnknown.
     */
    public static ErrorResponse parseError(RetrofitError error) {
        // An unreachable server is told apart first, since there is no body to parse.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return new ErrorResponse.NetworkError();
        }
        try {
            Gson gson = new Gson();
            // A missing response, a body that is not JSON, or a missing code all throw and land in
            // the catch.
            JsonObject body = gson.fromJson(new InputStreamReader(error.getResponse().getBody().in(), "UTF-8"), JsonObject.class);
            Class type = ErrorResponse.getClassForCode(body.get("code").getAsInt());
            // An unknown code falls through to ErrorUnknown with Retrofit's message.
            if (type != null) {
                return (ErrorResponse) gson.fromJson(body, type);
            }
        } catch (Exception e) {
            // not an error body of the server
        }
        return new ErrorResponse.ErrorUnknown(error.getMessage());
    }
}
