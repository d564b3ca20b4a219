package com.sydato.android.model;

/**
 * What another provider gave to prove the user's account there: its id and token.
 */
public class Credentials {

    /**
     * Held as given; nothing checks them for null or empty.
     */
    private final String uuid;
    private final String token;

    public Credentials(String uuid, String token) {
        this.uuid = uuid;
        this.token = token;
    }
}
