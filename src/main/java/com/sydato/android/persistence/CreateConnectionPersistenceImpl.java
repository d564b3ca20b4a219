/*
 * Records each stage of a create-connection request in the app database and notifies
 * ConnectionState observers after every write. begin() and error() store the connection and its
 * shared cards as pending or failed. success() deletes the local cards and all connection rows of
 * the same user, then stores the server's connection and cards as done.
 */
package com.sydato.android.persistence;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.SharedCard;
import com.sydato.android.SharedCardDao;

import java.util.List;

/**
 * Keeps a connection and its shared cards pending while the request runs; on success the local
 * rows of that user give way to the server's copies.
 */
public class CreateConnectionPersistenceImpl implements CreateConnectionPersistence {

    private final ConnectionState state;
    private final ConnectionDao connectionDao;
    private final SharedCardDao sharedCardDao;

    public CreateConnectionPersistenceImpl(ConnectionState state, GuidebookDatabase database) {
        // One session supplies both daos, so the connection and card writes go through the same
        // session.
        DaoSession session = database.newAppSession();
        this.state = state;
        this.connectionDao = session.getConnectionDao();
        this.sharedCardDao = session.getSharedCardDao();
    }

    @Override
    public void begin(Connection connection, List<SharedCard> sharedCards) {
        save(connection, sharedCards, RequestStatus.PENDING);
    }

    @Override
    public void success(Connection connection, List<SharedCard> localCards, List<SharedCard> serverCards) {
        // The local cards go first, so that only the server's cards remain for this connection.
        sharedCardDao.deleteInTx(localCards);
        // Deletes every connection row of that user, such as the one begin() stored, so the
        // connection inserted next is the only row left for the user.
        connectionDao.queryBuilder().where(ConnectionDao.Properties.UserId.eq(connection.getUserId()))
            .buildDelete().executeDeleteWithoutDetachingEntities();
        connection.setRequestStatus(RequestStatus.DONE);
        connectionDao.insertOrReplace(connection);
        // When the server sends no cards, the connection is stored as done with no new cards.
        if (serverCards != null) {
            for (SharedCard card : serverCards) {
                card.setConnectionId(connection.getId());
                card.setRequestStatus(RequestStatus.DONE);
            }
            sharedCardDao.insertOrReplaceInTx(serverCards);
        }
        state.changed();
    }

    @Override
    public void error(Connection connection, List<SharedCard> sharedCards) {
        save(connection, sharedCards, RequestStatus.FAILED);
    }

    private void save(Connection connection, List<SharedCard> sharedCards, int status) {
        connection.setRequestStatus(status);
        connectionDao.insertOrReplace(connection);
        for (SharedCard card : sharedCards) {
            // Read after insertOrReplace, which sets the key on the entity, so the cards of a new
            // connection point at its row id.
            card.setConnectionId(connection.getId());
            card.setRequestStatus(status);
        }
        sharedCardDao.insertOrReplaceInTx(sharedCards);
        state.changed();
    }
}
