package com.sydato.android.controller.sync;

/**
 * The time at which local edits are stamped.
 */
public class SystemTimestampProvider {
    /**
     * Wall-clock milliseconds, the same clock the up marks are taken from.
     */
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
