package com.sydato.android.messaging;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: the default EventBus, on which GuideSet and the screens meet.
 */
public class Bus {

    public static void register(Object subscriber) {
        // EventBus rejects a second registration of the same subscriber, so a screen may call this
        // every time it starts.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
