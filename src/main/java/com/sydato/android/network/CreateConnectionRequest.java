/*
 * Runs one create-or-accept connection call bracketed by a persistence object. onPreExecute
 * records the start, execute calls the API, and then onSuccess or onError records the outcome for
 * the same connection and shared cards. The connection's stored request info decides the call:
 * without a guide id the connection is accepted, otherwise it is created. A network error returns
 * a retry response, an "already exists" error counts as success with the server's sync, and an
 * unrecoverable error ends the request.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.Connection;
import com.sydato.android.SharedCard;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CreateConnectionPersistence;
import com.sydato.android.persistence.CreateConnectionPersistenceImpl;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to initiate or accept a connection with a remote user.
 */
public class CreateConnectionRequest implements Request<ConnectionSync,com.sydato.android.model.Error> {

    /**
     * A request for a new connection, or to accept an inbound one, that shares the signed-in user's
     * cards.
     */
    public static CreateConnectionRequest make(Connection connection, Context context) {

        GuidebookDatabase db = new GuidebookDatabase(context);
        List<SharedCard> sharedCards = new ArrayList<SharedCard>();
        // Each card owned by the signed-in user becomes a SharedCard with only its card id set;
        // three owned cards give three entries, and none gives an empty list.
        for (Card card : db.newAppSession().getCardDao().queryBuilder()
                .where(CardDao.Properties.UserId.eq(CurrentUserState.getUserId(context))).list()) {
            sharedCards.add(new SharedCard(null, null, card.getId(), null));
        }
        // The session token is read at make time and kept by this request.
        ConnectionApi api = new ConnectionApiImpl(ApiUtil.newApi(context), SessionState.getInstance(context).getData());
        // Persistence uses the same database that the cards were read from.
        return new CreateConnectionRequest(new CreateConnectionData(connection, sharedCards), api,
                new CreateConnectionPersistenceImpl(ConnectionState.getInstance(context), db));
    }

    private final CreateConnectionData data;
    private final ConnectionApi api;
    private final CreateConnectionPersistence persistence;

    public CreateConnectionRequest(CreateConnectionData data, ConnectionApi api, CreateConnectionPersistence persistence) {

        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public Response<ConnectionSync, com.sydato.android.model.Error> execute() {

        Response<ConnectionSync, com.sydato.android.model.Error> response;

        try {

            // E.g. request info with guide id 7 takes the createConnection branch, while info with
            // no guide id takes acceptConnection.
            RequestInfo requestInfo = RequestInfo.parse(this.data.getConnection().getRequestInfo());
            if (requestInfo.getGuideId() == null) {

                ConnectionSync result = this.api.acceptConnection(new CreateConnectionRequestDataImpl(
                        this.data.getConnection(),
                        this.data.getSharedCards()
                ));
                response = Response.success(result);

            } else {

                ConnectionSync result = this.api.createConnection(new CreateConnectionRequestDataImpl(
                        this.data.getConnection(),
                        this.data.getSharedCards()
                ));
                response = Response.success(result);
            }

        } catch (com.sydato.android.model.Error.Network e) {

            response = Response.retry();

        } catch (com.sydato.android.model.Error.AlreadyExists e) {

            // An already-existing connection is reported as success, so persistence records the
            // server's sync instead of an error.
            response = Response.success(e.getSync());

        } catch (com.sydato.android.model.Error.Unrecoverable e) {

            response = Response.error(e);
        }

        return response;
    }

    @Override
    public void onPreExecute() {

        // Runs before execute and gets the same connection and card list that success or error
        // will receive later.
        this.persistence.begin(this.data.getConnection(), this.data.getSharedCards());
    }

    @Override
    public void onSuccess(ConnectionSync result) {

        // Persistence gets both the cards that were sent and the cards the server returned.
        this.persistence.success(result.getConnection(), this.data.getSharedCards(), result.getCards());
    }

    @Override
    public void onError(com.sydato.android.model.Error error) {

        // Only the locally sent connection and cards are passed, since an error carries no sync.
        this.persistence.error(this.data.getConnection(), this.data.getSharedCards());
    }
}
