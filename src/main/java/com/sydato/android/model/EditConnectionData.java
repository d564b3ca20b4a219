package com.sydato.android.model;

import com.sydato.android.Connection;

/**
 * The body sent to edit a connection: the connection with the name the user gives it.
 */
public class EditConnectionData {

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
