package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

/**
 * A connection to create and the cards the user shares on it.
 */
public class CreateConnectionData {

    private final Connection connection;
    private final List<SharedCard> sharedCards;

    /**
     * Keeps the list passed in, not a copy, so later changes to it show here.
     */
    public CreateConnectionData(Connection connection, List<SharedCard> sharedCards) {
        this.connection = connection;
        this.sharedCards = sharedCards;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Returns that same list.
     */
    public List<SharedCard> getSharedCards() {
        return sharedCards;
    }
}
