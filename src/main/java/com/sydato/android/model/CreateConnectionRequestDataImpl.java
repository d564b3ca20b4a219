package com.sydato.android.model;

import com.sydato.android.Connection;
import com.sydato.android.SharedCard;

import java.util.List;

/**
 * The body sent to create or accept a connection.
 */
public class CreateConnectionRequestDataImpl {

    private final Connection connection;
    /**
     * The field names, connection and cards, are the keys of the body that is sent.
     */
    private final List<SharedCard> cards;

    public CreateConnectionRequestDataImpl(Connection connection, List<SharedCard> cards) {
        this.connection = connection;
        this.cards = cards;
    }
}
