/*
 * Adapts MessageListener callbacks to LocalBroadcastManager. Each registration wraps the listener
 * in a receiver filtered on its key, and sendMessage broadcasts an intent whose action is the key.
 */
package com.sydato.android.core.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A MessageManager over the app's local broadcasts, so a message reaches every screen that
 * listens for its key.
 */
public class BroadcastMessageManager implements MessageManager {

    private final LocalBroadcastManager broadcasts;
    /**
     * Maps each listener to its latest receiver. The key is not part of this map, so
     * unregisterListener ignores its key argument.
     */
    private final Map<MessageListener, BroadcastReceiver> receivers = new HashMap<MessageListener, BroadcastReceiver>();

    public BroadcastMessageManager(Context context) {
        // The application context puts every instance on the same process-wide manager, so
        // instances created in different places reach each other's listeners.
        broadcasts = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void registerListener(String key, final MessageListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onMessage();
            }
        };
        receivers.put(listener, receiver);
        broadcasts.registerReceiver(receiver, new IntentFilter(key));
    }

    @Override
    public void unregisterListener(String key, MessageListener listener) {
        BroadcastReceiver receiver = receivers.remove(listener);
        // Unregistering a listener that is not registered does nothing.
        if (receiver != null) {
            broadcasts.unregisterReceiver(receiver);
        }
    }

    @Override
    public void sendMessage(String key) {
        broadcasts.sendBroadcast(new Intent(key));
    }
}
