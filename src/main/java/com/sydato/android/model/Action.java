package com.sydato.android.model;

/**
 * What the action button of a user's row asks for.
 */
public enum Action {
    CONNECT;

    public interface Listener {
        /**
         * Called with the action the user's row asks for, such as CONNECT.
         */
        void onAction(Action action);
    }
}
