/*
 * Sends a delete for one connection and keeps local state in step through a
 * DeleteConnectionPersistence: pending before the call, then success or error after it. make()
 * wires an API client, the session token, connection state and a database from a context, and
 * stamps the connection with the current time. A network failure returns a retry response; an
 * unrecoverable one ends the request.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.DeleteConnectionPersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

/**
 * Send a deleteConnection message to the server
 */
public class DeleteConnectionRequest implements Request<ServerResponseImpl, Error> {

    public static DeleteConnectionRequest make(Connection connection, Context context) {

        AccountApi api = ApiUtil.newApi(context);
        String gbst = SessionState.getInstance(context).getData();
        ConnectionState state = ConnectionState.getInstance(context);
        GuidebookDatabase db = new GuidebookDatabase(context);

        DeleteConnectionData data = new DeleteConnectionData();
        // The epoch-millisecond timestamp is set on the passed connection object itself, so the
        // caller's instance changes too.
        connection.setTimestamp(System.currentTimeMillis());
        data.setConnection(connection);
        ConnectionApi connectionApi = new ConnectionApiImpl(api, gbst);
        DeleteConnectionPersistence persistence = new DeleteConnectionPersistence(db, state);
        return new DeleteConnectionRequest(data, connectionApi, persistence);
    }

    private final DeleteConnectionData data;
    private final ConnectionApi api;
    private final DeleteConnectionPersistence persistence;

    public DeleteConnectionRequest(DeleteConnectionData data, ConnectionApi api, DeleteConnectionPersistence persistence) {
        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public Response<ServerResponseImpl, Error> execute() {

        Response<ServerResponseImpl, Error> response;

        try {
            response = Response.success(this.api.deleteConnection(data));

        } catch (Error.Network e) {
            response = Response.retry();

        } catch (Error.Unrecoverable e) {
            response = Response.error(e);
        }
        return response;
    }

    @Override
    public void onPreExecute() {
        // The same data object marked pending here is the one later passed to success or error.
        this.persistence.pending(data);
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        // The parameter shadows the field: the server response is ignored, and persistence records
        // the request's own data.
        this.persistence.success(this.data);
    }

    @Override
    public void onError(Error error) {
        this.persistence.error(this.data);
    }
}
