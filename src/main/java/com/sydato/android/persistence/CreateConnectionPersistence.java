package com.sydato.android.persistence;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

/**
 * Stores the progress of a request that creates a connection.
 */
public interface CreateConnectionPersistence {
    /**
     * Runs before the request and stores the connection and its cards as pending.
     */
    void begin(Connection connection, List<SharedCard> sharedCards);

    /**
     * localCards are the rows begin saved; serverCards replace them and may be null.
     */
    void success(Connection connection, List<SharedCard> localCards, List<SharedCard> serverCards);

    void error(Connection connection, List<SharedCard> sharedCards);
}
