/*
 * Request that logs the current session out on the server. The static logout builds one and hands
 * it to the RequestQueue singleton. The session value gbst is read when the request is
 * constructed. Network failures return retry, other Retrofit errors are parsed into an
 * ErrorResponse, and both callbacks do nothing.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;

import retrofit.RetrofitError;

public class LogoutUser implements com.sydato.android.network.requestqueue.Request<ServerResponseImpl, ErrorResponse> {

    private final String gbst;
    private final Context context;

    /**
     * Built once in the constructor with the same context and reused by each execute.
     */
    private AccountApi api;

    public static void logout(Context context) {
        com.sydato.android.network.requestqueue.Request<ServerResponseImpl, ErrorResponse> logoutRequest = new LogoutUser(context);
        RequestQueue.getInstance().queue(logoutRequest);
    }

    public LogoutUser(Context context) {
        this.context = context;

        gbst = SessionState.getInstance(context).getData();
        api = ApiUtil.newApi(this.context);
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        try {
            ServerResponseImpl response = api.logout(gbst);
            return Response.success(response);
        } catch (RetrofitError e) {
            // Only non-network errors reach the stack trace print and parseError.
            if (e.isNetworkError()) {
                return Response.retry();
            }

            e.printStackTrace();
            return Response.error(ApiUtil.parseError(e));
        }
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
    }

    @Override
    public void onError(ErrorResponse error) {

    }
}
