package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.MysSessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends an external sync that the server never reported done: after TIMEOUT the sync counts as
 * over. The push that reports it done cancels the timeout.
 */
public class ExternalSyncTimeout {

    /**
     * Five minutes, in milliseconds.
     */
    private static final long TIMEOUT = 5 * 60 * 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The timeouts that are still waiting, by guide id. There is at most one per guide.
     */
    private static final Map<Integer, Runnable> PENDING = new HashMap<Integer, Runnable>();

    public static void start(final int guideId, final Context context) {
        // Drops an earlier timeout so only the newest one can finish the sync.
        cancel(guideId);
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Removed before finish, so a later cancel finds nothing to remove.
                PENDING.remove(guideId);
                ExternalSyncer.finish(guideId, context);
            }
        };
        PENDING.put(guideId, timeout);
        HANDLER.postDelayed(timeout, TIMEOUT);
    }

    public static void cancel(int guideId) {
        Runnable timeout = PENDING.remove(guideId);
        if (timeout != null) {
            HANDLER.removeCallbacks(timeout);
        }
    }
}
