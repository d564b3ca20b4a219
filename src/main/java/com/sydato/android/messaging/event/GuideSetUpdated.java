package com.sydato.android.messaging.event;

/** The guides on the device changed. */
public class GuideSetUpdated extends Event {
}
