/*
 * Event that records the Context it was raised for, so handlers can check by identity whether it
 * concerns them.
 */
package com.sydato.android.messaging.event;

import android.content.Context;

public class RegionEvent extends Event {

    final private Context context;

    /**
     * Compares by reference, so only the very same Context instance matches, not an equal one.
     */
    public boolean matches(Context context) { return this.context == context; }

    public RegionEvent(Context context) {
        this.context = context;
    }

}
