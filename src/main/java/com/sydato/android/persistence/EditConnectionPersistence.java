/*
 * Stores an edited connection in the app database at each stage of its request, as pending, done
 * or failed, and notifies ConnectionState observers after every write. Every stage writes the
 * connection as it stands in the data, so the edited values stay even after a failure.
 */
package com.sydato.android.persistence;

import com.sydato.android.ConnectionDao;
import com.sydato.android.model.EditConnectionData;

/**
 * An edited connection is kept as it was edited, pending until the server takes the change.
 */
public class EditConnectionPersistence {

    private final ConnectionDao connectionDao;
    private final ConnectionState state;

    public EditConnectionPersistence(GuidebookDatabase database, ConnectionState state) {
        this.connectionDao = database.newAppSession().getConnectionDao();
        this.state = state;
    }

    public void pending(EditConnectionData data) {
        save(data, RequestStatus.PENDING);
    }

    public void success(EditConnectionData data) {
        save(data, RequestStatus.DONE);
    }

    public void error(EditConnectionData data) {
        save(data, RequestStatus.FAILED);
    }

    private void save(EditConnectionData data, int status) {
        data.getConnection().setRequestStatus(status);
        // insertOrReplace writes the whole row, so the edit and its status are saved together.
        connectionDao.insertOrReplace(data.getConnection());
        state.changed();
    }
}
