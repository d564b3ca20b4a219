package com.sydato.android.model;

/**
 * Failures of a call to the server, by what the caller should do about them.
 */
public class Error extends RuntimeException {

    /**
     * Within this package the name Error means this class, not java.lang.Error. It is unchecked,
     * so catch the subclass you can act on.
     */
    public Error(String message) {
        super(message);
    }

    /** The server could not be reached; the call may be tried again. */
    public static class Network extends Error {
        public Network(String message) {
            super(message);
        }
    }

    /** The thing to create exists on the server already; its server copy comes along. */
    public static class AlreadyExists extends Error {
        /**
         * The server's copy of the connection that already exists, with its cards.
         */
        private final ConnectionSync sync;

        public AlreadyExists(ConnectionSync sync) {
            super("already exists");
            this.sync = sync;
        }

        public ConnectionSync getSync() {
            return sync;
        }
    }

    /** The server refused the call; trying again will not help. */
    public static class Unrecoverable extends Error {
        public Unrecoverable(String message) {
            super(message);
        }
    }
}
