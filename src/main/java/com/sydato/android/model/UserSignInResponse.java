package com.sydato.android.model;

/**
 * The answer to a sign-in: the profile and the new session token.
 */
public class UserSignInResponse extends ServerResponseImpl {

    public static class Data extends UserProfileResponse.Data {
        /**
         * The new session token, which the account calls take as gbst.
         */
        private String gbst;

        public String getGbst() {
            return gbst;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
