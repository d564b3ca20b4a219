package com.sydato.android.model;

/**
 * The action button of a user's row: hidden, or asking to connect.
 */
public enum ActionButtonState {
    NONE, CONNECT
}
