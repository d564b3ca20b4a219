/*
 * Holds the bundle id, credentials and provider as TypedString parts, set through setters that
 * wrap plain strings; the class is abstract and makes no call itself, so a subclass sends the
 * request with these fields.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import retrofit.mime.TypedString;

public abstract class CurrentUserRequest extends ApiRequestImpl<UserSignInResponse> {

    /**
     * Each part stays null until its setter is called.
     */
    protected TypedString bundleId;
    protected TypedString credentials;
    protected TypedString provider;

    public void setProvider(String provider) {

        this.provider = new TypedString(provider);
    }

    public void setBundleId(String bundleId) {

        this.bundleId = new TypedString(bundleId);
    }

    public void setCredentials(String credentials) {

        this.credentials = new TypedString(credentials);
    }
}
