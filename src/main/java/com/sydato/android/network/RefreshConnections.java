/*
 * Replaces the locally stored connections with the server's list on the app's RequestQueue. Rows
 * still marked PENDING are kept, so requests made here and not yet sent survive a refresh. Network
 * failures ask the queue for a retry, other errors are ignored, and ConnectionState is notified
 * after the rows are replaced.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;
import com.sydato.android.persistence.SessionState;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Takes the signed-in user's connections from the server; connections whose requests are still
 * pending here stay as they are.
 */
public class RefreshConnections implements Request<List<Connection>, ErrorResponse> {

    private final Context context;
    private final AccountApi api;
    private final String gbst;

    /**
     * Without a session nothing is queued.
     */
    public static void queue(Context context) {
        if (SessionState.getInstance(context).getData() != null) {
            RequestQueue.getInstance().queue(new RefreshConnections(context.getApplicationContext()));
        }
    }

    /**
     * The API and session token are taken at construction, so the request uses the session that
     * existed when it was queued.
     */
    private RefreshConnections(Context context) {
        this.context = context;
        this.api = ApiUtil.newApi(context);
        this.gbst = SessionState.getInstance(context).getData();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Response<List<Connection>, ErrorResponse> execute() {
        try {
            return Response.success(api.getConnections(gbst));
        } catch (RetrofitError e) {
            ErrorResponse error = ApiUtil.parseError(e);
            // Only a NetworkError asks the queue to retry; any other error goes to onError, which
            // does nothing.
            return error instanceof ErrorResponse.NetworkError
                ? Response.<List<Connection>, ErrorResponse>retry() : Response.<List<Connection>, ErrorResponse>error(error);
        }
    }

    @Override
    public void onSuccess(List<Connection> connections) {
        ConnectionDao dao = new GuidebookDatabase(context).newAppSession().getConnectionDao();
        // Deletes every row that is not PENDING, which also removes any earlier DONE rows before
        // the new ones are added.
        dao.queryBuilder().where(ConnectionDao.Properties.RequestStatus.notEq(RequestStatus.PENDING))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        for (Connection connection : connections) {
            // Clearing the id lets the database assign a new key on insert instead of using the
            // server's value.
            connection.setId(null);
            // Marks the rows as DONE so the next refresh deletes and replaces them.
            connection.setRequestStatus(RequestStatus.DONE);
            dao.insert(connection);
        }
        // Notifies listeners only after the delete and all inserts have finished.
        ConnectionState.getInstance(context).changed();
    }

    @Override
    public void onError(ErrorResponse error) {
    }
}
