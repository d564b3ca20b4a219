package com.sydato.android.network;

import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.ServerResponseImpl;

/**
 * The connection calls of the server for the signed-in user. Each throws model.Error.Network
 * when the server cannot be reached, model.Error.AlreadyExists or model.Error.Unrecoverable when
 * it refuses.
 */
public interface ConnectionApi {
    /**
     * Create and accept take the same request data; only the call differs.
     */
    ConnectionSync createConnection(CreateConnectionRequestDataImpl data);

    ConnectionSync acceptConnection(CreateConnectionRequestDataImpl data);

    ServerResponseImpl deleteConnection(DeleteConnectionData data);

    /**
     * Answers with the edited connection.
     */
    Connection editConnection(EditConnectionData data);
}
