/*
 * Fetches the signed-in user's profile through AccountApi and stores it through AccountUtil on
 * success. The API and the session value gbst are captured at construction, so a session change
 * after the request is created is not seen. Network failures return retry, and other Retrofit
 * failures are parsed into an ErrorResponse.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;

import retrofit.RetrofitError;

public class GetMyProfileRequest implements com.sydato.android.network.requestqueue.Request<UserProfileResponse, ErrorResponse> {

    private final AccountApi api;
    private final String gbst;
    private final Context context;

    public GetMyProfileRequest(Context context) {
        // Keeps the application context, which outlives any activity that creates the request.
        this.context = context.getApplicationContext();
        api = ApiUtil.newApi(this.context);
        gbst = SessionState.getInstance(this.context).getData();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Response<UserProfileResponse, ErrorResponse> execute() {
        try {
            UserProfileResponse response = api.getMyProfile(gbst);
            return Response.success(response);
        } catch (RetrofitError error) {
            if (error.isNetworkError()) {
                return Response.retry();
            } else {
                ErrorResponse parsedError = ApiUtil.parseError(error);
                return Response.error(parsedError);
            }
        }
    }

    @Override
    public void onSuccess(UserProfileResponse data) {
        AccountUtil.setUserProfile(data.getData(), context);
    }

    @Override
    public void onError(ErrorResponse error) {
    }
}
