/*
 * Tests for the schedule screen, using a guide whose events fall on days counted from FIRST. A
 * ViewPager shows one ScheduleFragment per day with events. page() moves the pager and picks the
 * child fragment for that date. check() drives the list's multi-select action mode to add events
 * to My Schedule (option1) or remove them (option2). ScheduleUtil.isAddedToMySchedule confirms
 * what was stored. The "Mine" menu item adds attending=true and "Track" adds track=3 to the same
 * schedule address, so one screen is checked unfiltered and filtered.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Set ten days ahead, so every event lies in the future: the "now" action shows
     * NOW_BEFORE_EVENT and reminders fall after the current time. It is computed once per class
     * load, so all tests in a run share the same dates.
     */
    private static final LocalDate FIRST = LocalDate.now().plusDays(10);

    /**
     * Events are inserted out of time order. Events 7 and 8 start at 9:00 on FIRST and event 6 at
     * 11:00 on FIRST; event 5 starts at 20:00 the day after. This gives two day pages and
     * exercises the sorting.
     */
    private static File scheduleGuide() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        event(guide, 5, "Closing party", FIRST.plusDays(1) + " 20:00:00");
        event(guide, 6, "Workshop", FIRST + " 11:00:00");
        event(guide, 7, "Opening talk", FIRST + " 09:00:00");
        event(guide, 8, "Coffee", FIRST + " 09:00:00");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Schedule", "Schedule", "gb://guide/11/schedule");
        GuideBundles.addMenuItem(guide, 2, 11, null, "Mine", "Schedule", "gb://guide/11/schedule?attending=true");
        return guide;
    }

    /**
     * Every event gets addToSchedule 1, allday 0 and no end time. The start is Joda's ISO date
     * (yyyy-MM-dd) joined with the time text.
     */
    private static void event(File guide, int id, String name, String start) {
        GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, allowRating, addToSchedule, allday, startTime, endTime, links)"
            + " VALUES (?, 11, ?, 0, 1, 0, ?, NULL, '[]')", id, name, start);
    }

    /**
     * Position 0 is FIRST and position 1 is the day after. Fragments are matched by date because
     * the child fragment manager can hold more than the current page. The method waits for the
     * adapter, which is filled asynchronously, and fails if no page has the date.
     */
    private static ScheduleFragment page(ContainerActivity home, int position) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        GuideHomeTestRows.settle();
        Fragment container = home.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleFragment && ((ScheduleFragment) fragment).getDate().equals(FIRST.plusDays(position))) {
                AppRun.await(() -> ((ScheduleFragment) fragment).getAdapter() != null);
                return (ScheduleFragment) fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void eachDayWithEventsIsAPageSortedByTimeUnderItsHeaders() throws Exception {
        scheduleGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Mine");
        // No event is in My Schedule yet, so the "Mine" view shows its empty view and hides the
        // pager.
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_pager).getVisibility());

        GuideHomeTestRows.click(home.findViewById(R.id.container), "Schedule");
        GuideHomeTestRows.settle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, ((IcsSpinner) home.findViewById(R.id.spinner)).getCount());
        // Both 9:00 events fall under one header. Coffee (id 8) comes before Opening talk (id 7),
        // so equal start times are not ordered by id.
        assertEquals("[9:00 AM, Coffee, Opening talk, 11:00 AM, Workshop]", GuideHomeTestRows.texts(page(home, 0)).toString());
        assertEquals("[8:00 PM, Closing party]", GuideHomeTestRows.texts(page(home, 1)).toString());

        shadowOf(home).clickMenuItem(R.id.now);
        assertEquals(home.getString(R.string.NOW_BEFORE_EVENT), ShadowToast.getTextOfLatestToast());
    }

    /** Long-presses the first row and taps the others, then picks the action of the action mode. */
    private static void check(ScheduleFragment day, int action, int... positions) {
        // The long-click listener is called directly to open the action mode on the first
        // position; each later click adds a row. Positions count events only: on FIRST's page, 0
        // is Coffee, 1 is Opening talk and 2 is Workshop, and the time headers take no position.
        ListView list = (ListView) day.getView().findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, positions[0], 0);
        for (int i = 1; i < positions.length; i++) {
            list.performItemClick(null, positions[i], 0);
        }
        // The action must be visible in the action mode's menu before it is run.
        assertTrue(day.getActionMode().getMenu().findItem(action).isVisible());
        day.getActionMode().getMenu().performIdentifierAction(action, 0);
        GuideHomeTestRows.settle();
    }

    @Test
    public void checkedEventsGoIntoMyScheduleWithRemindersAndOut() throws Exception {
        scheduleGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Schedule");
        check(page(home, 0), R.id.option1, 0, 2);
        AlertDialog reminders = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking index 2 in the reminder list gives the "15 minutes before" lines shown under
        // each event in the "Mine" view below.
        reminders.getListView().performItemClick(null, 2, 0);
        AppRun.await(() -> ScheduleUtil.isAddedToMySchedule(home, 6L) && ScheduleUtil.isAddedToMySchedule(home, 8L));

        GuideHomeTestRows.click(home.findViewById(R.id.container), "Mine");
        GuideHomeTestRows.settle();
        // Both added events are on FIRST, so the filtered view has a single page.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("[9:00 AM, Coffee, 15 minutes before, 11:00 AM, Workshop, 15 minutes before]", GuideHomeTestRows.texts(page(home, 0)).toString());

        // Position 0 is Coffee (id 8), so option2 removes only Coffee.
        check(page(home, 0), R.id.option2, 0);
        AppRun.await(() -> !ScheduleUtil.isAddedToMySchedule(home, 8L));
        assertEquals("[11:00 AM, Workshop, 15 minutes before]", GuideHomeTestRows.texts(page(home, 0)).toString());

        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // With Coffee removed, exactly one alarm is expected. Sending its PendingIntent posts a
        // notification whose text is the remaining event's name.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        GuideHomeTestRows.settle();
        Notification reminder = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Workshop", shadowOf(reminder).getContentText());
    }

    @Test
    public void checkedEventsOverlappingMyScheduleAreNamedAndANoAddsNone() throws Exception {
        scheduleGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Schedule");
        // Workshop (position 2) is added first, with the reminder choice at index 0.
        check(page(home, 0), R.id.option1, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppRun.await(() -> ScheduleUtil.isAddedToMySchedule(home, 6L));

        // without an end, the 9:00 events last the day and overlap the workshop
        check(page(home, 0), R.id.option1, 0, 1);
        AlertDialog conflict = (AlertDialog) ShadowDialog.getLatestDialog();
        // The conflict dialog names each overlapping event that was picked, one bulleted line per
        // event, under the CONFLICT_EVENTS text.
        assertEquals(home.getString(R.string.CONFLICT_EVENTS) + "\n• Coffee\n• Opening talk",
            ((TextView) shadowOf(conflict).getView()).getText().toString());
        conflict.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GuideHomeTestRows.settle();
        // Choosing "no" leaves both picked events out of My Schedule.
        assertFalse(ScheduleUtil.isAddedToMySchedule(home, 7L) || ScheduleUtil.isAddedToMySchedule(home, 8L));
    }

    @Test
    public void smallHoursBelongToTheDayBeforeAllDayEventsToTheirDateAndATrackKeepsItsEvents() throws Exception {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // The 02:00 start on FIRST's next day is expected on FIRST's page, after the 10:00
        // Keynote.
        event(guide, 5, "Late show", FIRST.plusDays(1) + " 02:00:00");
        event(guide, 6, "Keynote", FIRST + " 10:00:00");
        // An all-day event on FIRST's next day, in track 3, gives the second page even though the
        // late show moves back a day.
        GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, allowRating, addToSchedule, allday, startTime, endTime, tracks, links)"
            + " VALUES (7, 11, 'Fair day', 0, 1, 1, ?, NULL, '3', '[]')", FIRST.plusDays(1) + " 00:00:00");
        // event() takes no tracks, so the late show is moved into track 3 afterwards.
        GuideBundles.sql(guide, "UPDATE guidebook_event SET tracks = '3' WHERE id = 5");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Schedule", "Schedule", "gb://guide/11/schedule");
        GuideBundles.addMenuItem(guide, 2, 11, null, "Track", "Schedule", "gb://guide/11/schedule?track=3");

        ContainerActivity home = GuideHomeTestRows.openGuideItem("Schedule");
        assertEquals("[10:00 AM, Keynote, 2:00 AM, Late show]", GuideHomeTestRows.texts(page(home, 0)).toString());
        assertEquals("[All day, Fair day, All day]", GuideHomeTestRows.texts(page(home, 1)).toString());

        GuideHomeTestRows.click(home.findViewById(R.id.container), "Track");
        GuideHomeTestRows.settle();
        // With track=3, Keynote drops out and only the two track-3 events remain, each on the same
        // page as before.
        assertEquals("[2:00 AM, Late show]", GuideHomeTestRows.texts(page(home, 0)).toString());
        assertEquals("[All day, Fair day, All day]", GuideHomeTestRows.texts(page(home, 1)).toString());
    }
}
