package com.sydato.android.ui.view;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;

/**
 * The context menu that asks how long before an event its reminder rings.
 */
public class ContextMenuMethods {

    private static final int GROUP_ALERT = R.id.alarmTextLabel;
    /**
     * MINUTES and LABELS pair up by index and must stay the same length.
     */
    private static final int[] MINUTES = {0, 5, 15, 30, 60};
    private static final int[] LABELS = {R.string.ALERT_AT_START, R.string.ALERT_5, R.string.ALERT_15,
        R.string.ALERT_30, R.string.ALERT_60};

    public static void addContextMenuItems(Context context, ContextMenu menu, GuideEvent event) {
        // Without an event the header falls back to the generic reminder title.
        menu.setHeaderTitle(event == null ? context.getString(R.string.REMINDER_TITLE) : event.getName());
        for (int i = 0; i < MINUTES.length; i++) {
            // The item id carries the minutes and the group marks the item as one of these, so
            // getAlertValue can read it back.
            menu.add(GROUP_ALERT, MINUTES[i], i, LABELS[i]);
        }
    }

    /** The label of a reminder the given minutes before an event. */
    public static String getLabel(Context context, int minutes) {
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == minutes) {
                return context.getString(LABELS[i]);
            }
        }
        // Minutes not in the list, such as 45, get the general label with the number filled in.
        return context.getString(R.string.ALERT_MINUTES, minutes);
    }

    /** The minutes before the event that the item chose; -1 for an item of another menu. */
    public static int getAlertValue(MenuItem item) {
        // -1 because 0 is a valid choice, a reminder at the start.
        return item.getGroupId() == GROUP_ALERT ? item.getItemId() : -1;
    }
}
