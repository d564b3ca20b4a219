/*
 * Rebuilds queued work for connections whose request status column is 0 and puts it on the shared
 * RequestQueue. Each such connection is mapped by its state string. "deleted" gives a delete
 * request, "outbound" or "active" gives an initiate request carrying the connection's shared cards
 * that are not yet done, and any other state gives nothing. Initiate requests share the database,
 * DAO session, connection state and API client built at construction; delete requests build their
 * own from the context.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.SharedCard;
import com.sydato.android.SharedCardDao;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CreateConnectionPersistence;
import com.sydato.android.persistence.CreateConnectionPersistenceImpl;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;
import com.sydato.android.persistence.SessionState;

import java.util.List;

/**
 * Look for un-processed local connection data and requests to create or delete.
 */
public class ConnectionRequestRestorer {

    public static void restoreRequests(Context context) {

        new ConnectionRequestRestorer(context).restoreRequests();
    }

    private final RequestQueue requestQueue = RequestQueue.getInstance();
    private final GuidebookDatabase guidebookDatabase;
    private final ConnectionDao connectionDao;
    private final SharedCardDao sharedCardDao;
    private final ConnectionState state;
    private final ConnectionApi api;
    private final Context context;

    public ConnectionRequestRestorer(Context context) {

        this.guidebookDatabase = new GuidebookDatabase(context);
        DaoSession session = this.guidebookDatabase.newAppSession();

        this.connectionDao = session.getConnectionDao();
        this.sharedCardDao = session.getSharedCardDao();
        this.state = ConnectionState.getInstance(context);
        AccountApi api = ApiUtil.newApi(context);
        String gbst = SessionState.getInstance(context).getData();
        // The session token is read once here, so every restored initiate request sends the token
        // that was current at construction.
        this.api = new ConnectionApiImpl(api, gbst);
        this.context = context;
    }

    public void restoreRequests() {

        // look for connections with pending status
        List<Connection> pendingConnections = this.connectionDao
                .queryBuilder()
                .where(ConnectionDao.Properties.RequestStatus.eq(0))
                .list();

        // queue a request for each connection
        for (Connection pendingConnection: pendingConnections) {

            // Null comes back for states this class does not handle, and those connections are
            // skipped.
            Request request = restore(pendingConnection);
            if (request != null) {
                requestQueue.queue(request);
            }
        }
    }

    public Request restore(Connection connection) {

        // The literal is compared first, so a null state falls through to the last branch and
        // yields null.
        if ("deleted".equals(connection.getState())) {

            return makeDeleteRequest(connection);

        } else if ("outbound".equals(connection.getState()) || "active".equals(connection.getState())) {

            return makeInitiateRequest(connection);

        } else {

            return null;
        }
    }

    private Request makeDeleteRequest(Connection connection) {

        // The delete request builds its own API client, database and state, and stamps the
        // connection with the current time.
        return DeleteConnectionRequest.make(connection, this.context);
    }

    private Request makeInitiateRequest(Connection connection) {

        // Only cards with a request status other than DONE are resent. A null status is excluded
        // explicitly, because notEq alone leaves out SQL NULL rows anyway.
        List<SharedCard> sharedCards = this.sharedCardDao.queryBuilder()
                .where(
                    SharedCardDao.Properties.ConnectionId.eq(connection.getId()),
                    SharedCardDao.Properties.RequestStatus.isNotNull(),
                    SharedCardDao.Properties.RequestStatus.notEq(RequestStatus.DONE)
                )
                .list();

        // Persistence writes through the same database and connection state this restorer holds.
        CreateConnectionPersistence persistence = new CreateConnectionPersistenceImpl(this.state, this.guidebookDatabase);
        CreateConnectionData data = new CreateConnectionData(connection, sharedCards);
        return new CreateConnectionRequest(data, this.api, persistence);
    }
}
