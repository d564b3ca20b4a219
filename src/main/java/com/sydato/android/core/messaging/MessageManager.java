package com.sydato.android.core.messaging;

/**
 * Delivers messages, named by a key, to the listeners registered for that key.
 */
public interface MessageManager {
    void registerListener(String key, MessageListener listener);

    void unregisterListener(String key, MessageListener listener);

    /**
     * Reaches every listener registered for the key, none if there are none.
     */
    void sendMessage(String key);
}
