/*
 * Deletes the signed-in user's profile on the server using the session token and reacts through
 * the calling activity. Success, or a reply that the profile does not exist, signs the user out
 * locally and finishes the activity with RESULT_DELETE. A network error only shows a toast. An
 * unauthorized reply shows a toast and signs out without closing the activity.
 */
package com.sydato.android.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;

public class DeleteMyProfileRequest implements Request<ServerResponseImpl, ErrorResponse> {

    /**
     * Result code the activity is finished with after a deletion, so its caller can tell this
     * outcome from other results.
     */
    public static final int RESULT_DELETE = 10;

    private final Context context;
    private final Activity activity;
    private final AccountApi api;
    private final String gbst;

    public DeleteMyProfileRequest(Activity activity) {
        // The application context serves the API, session and toasts; the activity is used only to
        // set the result and finish.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.api = ApiUtil.newApi(this.context);
        this.gbst = SessionState.getInstance(this.context).getData();
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {

        Response response;

        try {
            ServerResponseImpl serverResponse = api.deleteMyProfile(this.gbst);
            response = Response.success(serverResponse);

        } catch (RetrofitError error) {
            // Every Retrofit failure becomes an error response; no retry is requested.
            response = Response.error(ApiUtil.parseError(error));
        }

        return response;
    }

    @Override
    public void onPreExecute() {
        // nop
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        AccountUtil.setUserSignedOut(this.context);
        finishActivity();
    }

    @Override
    public void onError(ErrorResponse error) {

        // A missing profile is handled like a successful delete; error types not listed here cause
        // no action.
        if (error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {

            AccountUtil.setUserSignedOut(this.context);
            finishActivity();

        } else if (error.getType() == ErrorResponse.TYPE.NETWORK_ERROR) {

            ToastUtil.showToastBottom(this.context, R.string.NO_DATA_CONNECTION);

        } else if (error.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {

            ToastUtil.showToastBottom(this.context, R.string.NOT_AUTHORIZED_SIGN_OUT);
            AccountUtil.setUserSignedOut(this.context);
        }
    }

    private void finishActivity() {

        // The result intent is empty, so the caller gets only the result code.
        Intent data = new Intent();
        this.activity.setResult(RESULT_DELETE, data);
        this.activity.finish();
    }
}
