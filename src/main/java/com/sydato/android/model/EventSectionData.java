package com.sydato.android.model;

import com.sydato.android.messaging.event.Event;

/**
 * The event results of a map search.
 */
public class EventSectionData {

    /** A event of the guide that matched. */
    public static class Item {
        /**
         * The event's id within the guide.
         */
        public final int eventId;
        public final String name;

        public Item(int eventId, String name) {
            this.eventId = eventId;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The user chose a result. */
    public static class ItemClick extends Event {
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }
}
