package com.sydato.android.network;

import com.sydato.android.model.ErrorResponse;

/**
 * One call to the app's server, run on the caller's thread.
 */
public interface ApiRequest<T> {

    /** The call failed; the error says how. */
    class Failed extends Exception {
        public final ErrorResponse error;

        public Failed(ErrorResponse error) {
            // The error's message becomes the exception message, so error must not be null.
            super(error.getMessage());
            this.error = error;
        }
    }

    T execute(AccountApi api) throws Failed;
}
