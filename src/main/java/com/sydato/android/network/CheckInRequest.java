/*
 * Groups the attendance calls for a guide. GetAttendance wraps GetAttendanceRequest, which reads
 * the flag from the server, and stores it in CurrentUserAttendingEvents when the response is not
 * null. SetAttendance sends a new flag; on success it stores the flag locally and refreshes the
 * guide's attendee list. Both read the session token from SessionState when they are constructed,
 * and an unauthorized reply to a set signs the user out.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;

public class CheckInRequest {

    public static class AttendanceResponse extends ServerResponseImpl {

        /**
         * Throws NullPointerException if the response carried no data object.
         */
        public boolean getAttending() {

            return data.attending;
        }

        private Data data;

        public static class Data {

            public boolean attending;
        }
    }

    public static class GetAttendanceRequest extends ApiRequestImpl<AttendanceResponse> {

        private final String guideId;
        private final String gbst;

        public GetAttendanceRequest(int guideId, String gbst) {
            // The guide id is sent as its decimal string, e.g. 42 becomes "42".
            this.guideId = String.valueOf(guideId);
            this.gbst = gbst;
        }

        @Override
        protected AttendanceResponse executeRequest(AccountApi accountApi) {

            return accountApi.getAttendance(guideId, this.gbst);
        }
    }

    public static class SetAttendance implements Request<ServerResponseImpl, ErrorResponse> {

        private final Context context;
        private final int guideId;
        private final String gbst;
        private final boolean attending;
        private AccountApi api;

        public SetAttendance(Context context, int guideId, boolean attending) {
            // Only the application context is kept, so an Activity passed in is not retained by
            // the request.
            this.context = context.getApplicationContext();
            this.guideId = guideId;
            this.gbst = SessionState.getInstance(context).getData();
            this.attending = attending;
            this.api = ApiUtil.newApi(this.context);
        }

        @Override
        public Response<ServerResponseImpl, ErrorResponse> execute() {

            Response<ServerResponseImpl, ErrorResponse> response;

            try {
                // The flag travels as the string "true" or "false".
                ServerResponseImpl serverResponse = api.setAttendance(String.valueOf(guideId), gbst, String.valueOf(attending));
                response = Response.success(serverResponse);
            } catch (RetrofitError e) {
                e.printStackTrace();
                ErrorResponse error = ApiUtil.parseError(e);
                response = Response.error(error);
            }
            return response;
        }

        @Override
        public void onPreExecute() {

            // nop
        }

        @Override
        public void onSuccess(ServerResponseImpl data) {

            CurrentUserAttendingEvents.getInstance(this.context).setAttendance(guideId, attending);
            // The guide is looked up among downloaded guides, and the attendee refresh reuses this
            // request's api.
            Guide guide = GuideSet.get().getDownloadedWithId(guideId);
            new RefreshAttendees(guide, context.getApplicationContext()).execute(api);
        }

        @Override
        public void onError(ErrorResponse error) {

            // Only an unauthorized error gets a reaction, a toast and a local sign-out; any other
            // error is dropped.
            if (error.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED) {

                ToastUtil.showToastCenter(this.context, R.string.NOT_AUTHORIZED_SIGN_OUT);
                AccountUtil.setUserSignedOut(this.context);
            }
        }
    }

    public static class GetAttendance extends ApiRequestAsync<AttendanceResponse> {

        private static final String TAG = "Get Attendance";

        private final Context context;
        private final int guideId;
        private final GetAttendanceRequest request;

        public GetAttendance(Context context, int guideId) {
            this.context = context.getApplicationContext();
            this.guideId = guideId;

            // The token is captured at construction and reused whenever the wrapped request runs.
            String gbst = SessionState.getInstance(context).getData();
            this.request = new GetAttendanceRequest(guideId, gbst);
        }

        @Override
        protected ApiRequest<AttendanceResponse> getRequest() {
            return request;
        }

        @Override
        protected void onStart() { // no-op
        }

        @Override
        protected void onSuccess(AttendanceResponse response) {

            // A null response leaves the stored attendance unchanged.
            if (response != null) {
                CurrentUserAttendingEvents.getInstance(this.context).setAttendance(this.guideId, response.getAttending());
            }
        }

        @Override
        protected void onError(ErrorResponse error) {

            LogUtil.e(TAG, error);
        }

        @Override
        protected void onCancel() { // no-op
        }
    }
}
