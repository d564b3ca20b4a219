package com.sydato.android.model;

import com.sydato.android.messaging.event.Event;

/**
 * The location results of a map search.
 */
public class LocationSectionData {

    /** A place of the guide that matched. */
    public static class Item {
        /**
         * Private behind a getter, unlike the public eventId of the event results.
         */
        private final int locationId;
        public final String name;

        public Item(int locationId, String name) {
            this.locationId = locationId;
            this.name = name;
        }

        public int getLocationId() {
            return locationId;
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
