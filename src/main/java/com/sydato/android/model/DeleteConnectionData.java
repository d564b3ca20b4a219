package com.sydato.android.model;

import com.sydato.android.Connection;

/**
 * The body sent to delete a connection.
 */
public class DeleteConnectionData {

    /**
     * Null until setConnection is called.
     */
    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
