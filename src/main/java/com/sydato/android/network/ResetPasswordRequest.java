/*
 * Starts a password reset for an email address and reports the outcome to an optional Listener as
 * a success or as a string resource id. execute does not ask for a retry on network errors. Every
 * RetrofitError is parsed and sent to onError, which maps the error type to a message.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Response;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class ResetPasswordRequest implements com.sydato.android.network.requestqueue.Request<ServerResponseImpl, ErrorResponse> {

    private final TypedString email;
    private final AccountApi api;
    private final Listener listener;

    public ResetPasswordRequest(Context context, String email, Listener listener) {
        // A null email is sent as an empty TypedString and not as a missing part.
        this.email = email == null ? new TypedString("") : new TypedString(email);
        this.api = ApiUtil.newApi(context);
        this.listener = listener;
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        try {
            ServerResponseImpl response = api.startResetPassword(email);

            return Response.success(response);
        } catch (RetrofitError e) {
            return Response.error(ApiUtil.parseError(e));
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        if (listener != null) {
            listener.onResetSuccess();
        }
    }

    /**
     * Mapping from error type to message: NETWORK_ERROR asks the user to check the connection,
     * DOES_NOT_EXIST and TOO_MANY_REQUESTS get their own messages, and every other type falls back
     * to UNKNOWN_ERROR.
     */
    @Override
    public void onError(ErrorResponse error) {
        if (listener != null) {
            if (error.getType() == ErrorResponse.TYPE.NETWORK_ERROR) {
                listener.onResetFailed(R.string.ERROR_CHECK_CONNECTION);

            } else if (error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {
                listener.onResetFailed(R.string.DOES_NOT_EXIST);

            } else if (error.getType() == ErrorResponse.TYPE.TOO_MANY_REQUESTS) {
                listener.onResetFailed(R.string.PASSWORD_RESET_LIMIT_REACHED);

            } else {
                listener.onResetFailed(R.string.UNKNOWN_ERROR);
            }
        }
    }

    public interface Listener {
        public void onResetSuccess();
        public void onResetFailed(int errorTextResourceId);
    }
}
