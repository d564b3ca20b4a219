/*
 * Tracks the deletion of a connection through its request, notifying ConnectionState observers
 * after each step. pending() keeps the row with state "deleted" and pending status. success()
 * removes the row, and error() marks it failed.
 */
package com.sydato.android.persistence;

import com.sydato.android.ConnectionDao;
import com.sydato.android.model.DeleteConnectionData;

/**
 * A deleted connection stays as a pending "deleted" row until the server confirms it.
 */
public class DeleteConnectionPersistence {

    private final ConnectionDao connectionDao;
    private final ConnectionState state;

    public DeleteConnectionPersistence(GuidebookDatabase database, ConnectionState state) {
        this.connectionDao = database.newAppSession().getConnectionDao();
        this.state = state;
    }

    public void pending(DeleteConnectionData data) {
        // The row is kept marked "deleted" and is not removed until success().
        data.getConnection().setState("deleted");
        data.getConnection().setRequestStatus(RequestStatus.PENDING);
        connectionDao.insertOrReplace(data.getConnection());
        state.changed();
    }

    public void success(DeleteConnectionData data) {
        connectionDao.delete(data.getConnection());
        state.changed();
    }

    public void error(DeleteConnectionData data) {
        // Only the status changes here; the state stays whatever the connection holds, which is
        // "deleted" after pending().
        data.getConnection().setRequestStatus(RequestStatus.FAILED);
        connectionDao.insertOrReplace(data.getConnection());
        state.changed();
    }
}
