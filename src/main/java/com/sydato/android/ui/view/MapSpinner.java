package com.sydato.android.ui.view;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sydato.android.guide.GuideMap;

/**
 * The spinner that switches between a guide's maps.
 */
public class MapSpinner extends HeaderSpinner<MapSpinner.MapSpinnerItem> {

    /** A map in the spinner; items of the same map are equal. */
    public static class MapSpinnerItem {
        private final GuideMap map;

        public MapSpinnerItem(GuideMap map) {
            this.map = map;
        }

        public GuideMap getMap() {
            return map;
        }

        @Override
        public boolean equals(Object other) {
            // Equality by map id lets setSelectedItem find a map through a newly made item.
            return other instanceof MapSpinnerItem && map.getId().equals(((MapSpinnerItem) other).map.getId());
        }

        @Override
        public int hashCode() {
            // Matches equals() by hashing the same id.
            return map.getId().hashCode();
        }

        @Override
        public String toString() {
            return map.getName();
        }
    }

    public MapSpinner(IcsSpinner spinner) {
        super(spinner);
    }
}
