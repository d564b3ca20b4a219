package com.sydato.android.model;

import com.sydato.android.ProviderAccount;

/** The server's answer carrying one linked account. */
public class ProviderAccountObjectResponse extends ServerResponseImpl {

    /**
     * Set from the answer's data field; null when the answer has none.
     */
    private ProviderAccount data;

    public ProviderAccount getData() {
        return data;
    }
}
