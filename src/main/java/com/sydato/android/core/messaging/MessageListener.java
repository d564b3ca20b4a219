package com.sydato.android.core.messaging;

/**
 * Hears the messages it is registered for.
 */
public interface MessageListener {
    /**
     * Takes no data: a message carries only its key.
     */
    void onMessage();
}
