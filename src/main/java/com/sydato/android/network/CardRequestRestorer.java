/*
 * Loads every card stored with a PENDING request status and queues one SaveCardRequest per card on
 * the shared RequestQueue. All of them use a session token read once at the start. Each request
 * posts its card, and the result decides the card's status. Success marks it DONE and a server
 * refusal marks it FAILED. An unreachable server asks the queue to retry. The new status is
 * written back through the same DAO.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.RequestStatus;
import com.sydato.android.persistence.SessionState;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Looks for the user's cards whose saving did not reach the server and sends them again.
 */
public class CardRequestRestorer {

    public static void restoreRequests(Context context) {
        // A new app session is opened on each call, and the DAO it gives is shared by every
        // request queued below.
        CardDao dao = new GuidebookDatabase(context).newAppSession().getCardDao();
        List<Card> pending = dao.queryBuilder()
            .where(CardDao.Properties.RequestStatus.eq(RequestStatus.PENDING))
            .list();
        // Read once, so the queued cards keep this token even if the session changes before they
        // run.
        String gbst = SessionState.getInstance(context).getData();
        for (Card card : pending) {
            RequestQueue.getInstance().queue(new SaveCardRequest(card, dao, ApiUtil.newApi(context), gbst));
        }
    }

    /** Sends one card; the stored card then records whether the server took it. */
    static class SaveCardRequest implements Request<ServerResponseImpl, ErrorResponse> {
        private final Card card;
        private final CardDao dao;
        private final AccountApi api;
        private final String gbst;

        SaveCardRequest(Card card, CardDao dao, AccountApi api, String gbst) {
            this.card = card;
            this.dao = dao;
            this.api = api;
            this.gbst = gbst;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Response<ServerResponseImpl, ErrorResponse> execute() {
            try {
                return Response.success(api.saveCard(gbst, card));
            } catch (RetrofitError e) {
                ErrorResponse error = ApiUtil.parseError(e);
                // Only a NetworkError leads to retry, and no status is written here. Any other
                // parsed error is handed on as final.
                return error instanceof ErrorResponse.NetworkError ? Response.<ServerResponseImpl, ErrorResponse>retry() : Response.<ServerResponseImpl, ErrorResponse>error(error);
            }
        }

        @Override
        public void onSuccess(ServerResponseImpl data) {
            // The status is set on the card in memory and then stored. Without the update, the
            // card would stay PENDING in the database and be sent again on the next restore.
            card.setRequestStatus(RequestStatus.DONE);
            dao.update(card);
        }

        @Override
        public void onError(ErrorResponse error) {
            card.setRequestStatus(RequestStatus.FAILED);
            dao.update(card);
        }
    }
}
