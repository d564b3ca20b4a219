package com.sydato.android.model;

import android.net.Uri;

/**
 * An e-mail account's credentials: the account's id (its address) and password.
 */
public class GuidebookCredentials {

    private final String uuid;
    private final String password;

    public GuidebookCredentials(String uuid, String password) {
        this.uuid = uuid;
        this.password = password;
    }

    /** As the server reads them: uuid=...&password=... */
    public String toQuery() {
        // Both parts are URL-encoded, so an "&" or "=" in the password cannot split the query.
        return "uuid=" + Uri.encode(uuid) + "&password=" + Uri.encode(password);
    }
}
