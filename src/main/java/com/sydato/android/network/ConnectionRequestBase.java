/*
 * Gives connection requests one shared set of collaborators: a new database session with its
 * Connection DAO, an API client, the session token and the connection state. The context
 * constructor fills all of them. The package-private constructor opens a named database and sets
 * api, gbst and state to null, so a subclass built that way can use only the DAO.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

/**
 * Abstract class for persistent connection requests in a RequestQueue
 */
public abstract class ConnectionRequestBase<T> implements Request<T, ErrorResponse> {

    protected final DaoSession session;
    protected final AccountApi api;
    protected final ConnectionDao dao;
    protected final String gbst;
    protected final ConnectionState state;

    protected ConnectionRequestBase(Context context) {

        this.session = new GuidebookDatabase(context).newAppSession();
        this.api = ApiUtil.newApi(context);
        // The DAO comes from the session opened just above, so both work on the same session.
        this.dao = this.session.getConnectionDao();
        this.gbst = SessionState.getInstance(context).getData();
        this.state = ConnectionState.getInstance(context);
    }

    ConnectionRequestBase(String databaseName) {

        this.session = new GuidebookDatabase(databaseName).newAppSession();
        this.dao = this.session.getConnectionDao();
        this.api = null;
        this.gbst = null;
        this.state = null;
    }
}
