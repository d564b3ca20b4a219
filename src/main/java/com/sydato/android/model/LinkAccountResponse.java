package com.sydato.android.model;

import com.sydato.android.ProviderAccount;

/** The server's answer to linking an account: the linked account. */
public class LinkAccountResponse extends ServerResponseImpl {

    private ProviderAccount data;

    /**
     * Null until the response is filled in; there is no setter.
     */
    public ProviderAccount getData() {
        return data;
    }
}
