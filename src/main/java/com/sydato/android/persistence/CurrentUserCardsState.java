/*
 * An observable of one user's cards, backed by the app database. A new instance starts with that
 * user's stored cards. Each setData() replaces the stored rows with the new list before it
 * notifies observers.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.model.SmartObservable;

import java.util.List;

/**
 * The cards of a user, kept in the app database.
 */
public class CurrentUserCardsState extends SmartObservable<List<Card>> {

    private final CardDao dao;
    private final String userId;

    /**
     * Each call builds a separate instance with its own database read; instances share only the
     * table.
     */
    public static CurrentUserCardsState getInstance(String userId, Context context) {
        return new CurrentUserCardsState(userId, context);
    }

    private CurrentUserCardsState(String userId, Context context) {
        this.userId = userId;
        this.dao = new GuidebookDatabase(context).newAppSession().getCardDao();
        // Calls the parent directly, so the initial load is not written back to the database.
        super.setData(dao.queryBuilder().where(CardDao.Properties.UserId.eq(userId)).list());
    }

    @Override
    public void setData(List<Card> cards) {
        // The user's old rows are removed first, so a card absent from the new list is gone; null
        // clears all of them.
        dao.queryBuilder().where(CardDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        if (cards != null) {
            for (Card card : cards) {
                // Each card is stamped with this user and marked done before the batch insert.
                card.setUserId(userId);
                card.setRequestStatus(RequestStatus.DONE);
            }
            dao.insertOrReplaceInTx(cards);
        }
        super.setData(cards);
    }
}
