package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

/**
 * The server's copy of a connection and the cards shared on it.
 */
public class ConnectionSync extends ServerResponseImpl {

    private Connection connection;
    /**
     * Null until the response is filled in; there is no setter.
     */
    private List<SharedCard> cards;

    public Connection getConnection() {
        return connection;
    }

    public List<SharedCard> getCards() {
        return cards;
    }
}
