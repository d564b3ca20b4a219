package com.sydato.android.model;

import java.util.List;

/**
 * The server's answer: which of the user's connections attend a session.
 */
public class ConnectionsInSessionResponse extends ServerResponseImpl {

    private List<ConnectionInSession> data;

    /**
     * Named for what it holds; the field itself is data.
     */
    public List<ConnectionInSession> getConnectionsInSession() {
        return data;
    }
}
