package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/** New inbox messages were stored. */
public class MessagesUpdated extends Event {
}
