package com.sydato.android.messaging.event;

import com.sydato.android.messaging.Bus;

/**
 * An event that posts itself on the app's bus.
 */
public class Event {
    /**
     * Posted under its runtime class, so subscribers pick out subclasses by type.
     */
    public void post() {
        Bus.post(this);
    }
}
