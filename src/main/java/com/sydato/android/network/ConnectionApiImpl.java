/*
 * Implements ConnectionApi by calling the matching AccountApi method with the token given at
 * construction. Every RetrofitError is caught and thrown again as a model.Error subclass, so a
 * call either returns the server's answer or throws. Network trouble maps to Network, an existing
 * connection to AlreadyExists, and every other refusal to Unrecoverable.
 */
package com.sydato.android.network;

import com.sydato.android.Connection;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;

import retrofit.RetrofitError;

/**
 * ConnectionApi over the account calls, turning Retrofit failures into model.Error.
 */
public class ConnectionApiImpl implements ConnectionApi {

    private final AccountApi api;
    private final String gbst;

    public ConnectionApiImpl(AccountApi api, String gbst) {
        this.api = api;
        this.gbst = gbst;
    }

    @Override
    public ConnectionSync createConnection(CreateConnectionRequestDataImpl data) {
        try {
            return api.createConnection(gbst, data);
        } catch (RetrofitError e) {
            // toError returns the exception instead of throwing it, so each catch throws it
            // itself, which also lets the method end without a return.
            throw toError(e);
        }
    }

    @Override
    public ConnectionSync acceptConnection(CreateConnectionRequestDataImpl data) {
        try {
            return api.acceptConnection(gbst, data);
        } catch (RetrofitError e) {
            throw toError(e);
        }
    }

    @Override
    public ServerResponseImpl deleteConnection(DeleteConnectionData data) {
        try {
            return api.deleteConnection(gbst, data);
        } catch (RetrofitError e) {
            throw toError(e);
        }
    }

    @Override
    public Connection editConnection(EditConnectionData data) {
        try {
            return api.editConnection(gbst, data);
        } catch (RetrofitError e) {
            throw toError(e);
        }
    }

    /**
     * Error here is model.Error, imported in place of java.lang.Error. It is thrown from methods
     * that declare no throws clause, so it must be unchecked.
     */
    private static Error toError(RetrofitError e) {
        ErrorResponse error = ApiUtil.parseError(e);
        if (error instanceof ErrorResponse.NetworkError) {
            // Keeps Retrofit's own message rather than the parsed error's.
            return new Error.Network(e.getMessage());
        } else if (error instanceof ErrorResponse.ErrorAlreadyExistsData) {
            return new Error.AlreadyExists(((ErrorResponse.ErrorAlreadyExistsData) error).getData());
        }
        // Every other case, ErrorUnknown included, ends here with the parsed error's message.
        return new Error.Unrecoverable(error.getMessage());
    }
}
