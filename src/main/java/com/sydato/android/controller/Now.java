package com.sydato.android.controller;

import org.joda.time.LocalDate;

import de.greenrobot.event.EventBus;

/**
 * Moves the schedule to "now": the container turns to today's page (ShowNowDateExplicit from the
 * user, ShowNowDateImplicit when the schedule opens during the event), then the page of that day
 * scrolls to the row of now, at once when it is loaded or as soon as it is.
 */
public class Now {

    public static class ShowNowDateExplicit {
    }

    public static class ShowNowDateImplicit {
    }

    /** Tells the loaded day pages that now is pending for a day. */
    public static class ShowNowTime {
    }

    /** Today comes after the last day of the schedule. */
    public static class AfterEventException extends RuntimeException {
    }

    /** Today comes before the first day of the schedule. */
    public static class BeforeEventException extends RuntimeException {
    }

    /**
     * Static and single: one pending day at a time, and a later showNowTime replaces it.
     */
    private static LocalDate pendingDate;

    public static void showNowTime(LocalDate date) {
        // Set before posting, so a page that hears the event can already check it.
        pendingDate = date;
        EventBus.getDefault().post(new ShowNowTime());
    }

    public static boolean isNowTimePending(LocalDate date) {
        // Pages loaded after the event check this; onNowTimeShown clears it so later checks are
        // false.
        return pendingDate != null && pendingDate.equals(date);
    }

    public static void onNowTimeShown() {
        pendingDate = null;
    }
}
