/*
 * Carries the server's profile answer: data holds the user, the cards and the linked accounts, and
 * UserSignInResponse.Data extends Data to add the session token.
 */
package com.sydato.android.model;

import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.ProviderAccount;

import java.util.List;

/**
 * The signed-in user's profile: the user, the user's cards and linked accounts.
 */
public class UserProfileResponse extends ServerResponseImpl {

    /**
     * There are no setters, so the fields are filled only when the answer is deserialized, and a
     * field the server leaves out stays null.
     */
    public static class Data {
        private CurrentUser user;
        private List<Card> cards;
        private List<ProviderAccount> accounts;

        public CurrentUser getUser() {
            return user;
        }

        public List<Card> getCards() {
            return cards;
        }

        public List<ProviderAccount> getAccounts() {
            return accounts;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
