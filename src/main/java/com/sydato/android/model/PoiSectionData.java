package com.sydato.android.model;

import com.sydato.android.messaging.event.Event;

/**
 * The poi results of a map search.
 */
public class PoiSectionData {

    /** A poi of the guide that matched. */
    public static class Item {
        public final int poiId;
        public final String name;

        public Item(int poiId, String name) {
            this.poiId = poiId;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The user chose a result. */
    public static class ItemClick extends Event {
        /**
         * The result the user picked, carried to listeners of the event.
         */
        public final Item item;

        public ItemClick(Item item) {
            this.item = item;
        }
    }
}
