/*
 * Redeems a code with the guide directory to get the info of a private guide. A code the directory
 * does not know is reported separately from other failures.
 */
package com.sydato.android.network;

import android.content.Context;

import retrofit.RetrofitError;

/**
 * The download of a private guide, by a redeem code.
 */
public class PrivateGuideDownloadBuilder extends GuideDownloadBuilder {

    /** The directory knows no such code. */
    public static class InvalidRedeemCodeException extends RuntimeException {
        public InvalidRedeemCodeException(String message) {
            super(message);
        }
    }

    private final String code;

    public PrivateGuideDownloadBuilder(String code, Context context) {
        super(context);
        this.code = code;
    }

    /**
     * Both exceptions are unchecked, so callers must catch them to tell a bad code from a failed
     * request.
     */
    @Override
    public GuideSaver.GuideInfo getGuideInfo() {
        try {
            return api.redeem(code);
        } catch (RetrofitError e) {
            // A 404 from the redeem endpoint means the code is unknown.
            if (isNotFound(e)) {
                throw new InvalidRedeemCodeException("Invalid redeem code.");
            }
            // Network failures and other HTTP errors keep Retrofit's message.
            throw new BuildDownloadError(e.getMessage());
        }
    }
}
