package com.sydato.android.persistence;

/**
 * Values of the request status stored with connections and shared cards.
 */
public class RequestStatus {
    /**
     * These values are stored, so changing them would misread rows that are already saved.
     */
    public static final int PENDING = 0;
    public static final int DONE = 1;
    public static final int FAILED = 2;
}
