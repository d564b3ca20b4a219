/*
 * Queued request that edits a connection through ConnectionApi and mirrors its lifecycle into
 * EditConnectionPersistence, marking the data pending before the call and then success or error.
 * execute maps Error.Network to a retry and Error.Unrecoverable to an error result.
 */
package com.sydato.android.network;

import com.sydato.android.Connection;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.EditConnectionPersistence;

public class EditConnectionRequest implements com.sydato.android.network.requestqueue.Request<Connection, Error> {

    private final EditConnectionData data;
    private final ConnectionApi api;
    private final EditConnectionPersistence persistence;

    @Override
    public Response<Connection, Error> execute() {
        try {
            Connection connection = api.editConnection(data);

            return com.sydato.android.network.requestqueue.Response.success(connection);
        } catch (Error.Network e) {
            return com.sydato.android.network.requestqueue.Response.retry();
        } catch (Error.Unrecoverable e) {
            return com.sydato.android.network.requestqueue.Response.error(e);
        }
    }

    @Override
    public void onPreExecute() {
        persistence.pending(data);
    }

    /**
     * The returned Connection is ignored, and the original edit data is what gets marked as
     * successful.
     */
    @Override
    public void onSuccess(Connection data) {
        persistence.success(this.data);
    }

    @Override
    public void onError(Error error) {
        persistence.error(data);
    }

    public EditConnectionRequest(
            EditConnectionData data,
            ConnectionApi api,
            EditConnectionPersistence persistence) {

        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }

}
