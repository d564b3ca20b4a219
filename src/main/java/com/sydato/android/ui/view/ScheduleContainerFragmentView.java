/*
 * Drives a pager of day pages for a guide's schedule, together with a header spinner of day names
 * and an empty view that has an optional add button. refreshDates queries the days that have
 * events, either all of them or only those the user attends, filtered by tracks from the fragment
 * arguments. It then feeds that one list to the fragment's spinner and to the pager adapter and
 * switches between pager and empty view. Now events move the pager to the current day's page. The
 * static context and flags are written by every constructor and read when an Item formats its day
 * name.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.SchedulePagerListener;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.DatesWithEventsQuery;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.SchedulePagerAdapter;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class ScheduleContainerFragmentView {

    private static final int HOUR_OFFSET = 4;

    private static final Converter CONVERTER = new Converter();
    /**
     * Static and shared by every instance: the most recently constructed view decides the context
     * and format flags that all later Items use.
     */
    private static Context context;
    private static int flags;

    private final ScheduleContainerFragment fragment;
    private final Guide guide;
    private final DaoSession guideSession;
    private final com.sydato.android.DaoSession guidebookSession;
    private final DateTimeZone timeZone;
    private final SchedulePagerAdapter adapter;
    private final DatesWithEventsQuery query;
    private final ViewPager viewPager;
    private final String scheduleGbUrl;
    private final Activity activity;
    public final View emptyView;

    private List<LocalDate> dates;

    /**
     * dates stays null until refreshDates runs, and showNow and isEventHappening both read it.
     * Call refreshDates before either of them.
     */
    public ScheduleContainerFragmentView(final View view, ScheduleContainerFragment fragment, SherlockFragmentActivity activity) {
        this.fragment = fragment;
        this.guide = fragment.getGuide();
        this.guideSession = guide.getDatabase(activity).getSession();
        this.guidebookSession = new GuidebookDatabase(activity).newAppSession();
        this.timeZone = guide.getSummary().dateTimeZone;
        this.adapter = new SchedulePagerAdapter(fragment);
        this.viewPager = initViewPager(view, adapter, fragment);
        this.emptyView = view.findViewById(R.id.empty);
        this.scheduleGbUrl = guide.getSummary().gbUrlSchedule;
        this.activity = activity;
        this.query = initQuery(fragment.getArguments());
        // The application context is stored, so this static field does not keep the activity
        // alive.
        ScheduleContainerFragmentView.context = activity.getApplicationContext();

        setUpDateFlags();
        initAddButton(view);
    }

    /**
     * Explicit requests report a current time outside the event with a toast. The implicit handler
     * below ignores that case silently.
     */
    public void onEventMainThread(Now.ShowNowDateExplicit event) {
        showNowOrToast();
    }

    public void onEventMainThread(Now.ShowNowDateImplicit event) {
        showNowNothing();
    }

    public void setDate(LocalDate date) {
        viewPager.setCurrentItem(adapter.indexOf(date));
    }

    /**
     * Steps run in this order so that the spinner is cleared before it is refilled and the empty
     * view check sees the adapter's count after setDates.
     */
    public void refreshDates() {
        dates = initDates(guideSession, guidebookSession, fragment.getArguments());
        fragment.clear();
        fragment.setItems(dates, CONVERTER);
        adapter.setDates(dates);
        refreshEmptyView();
    }

    public boolean isEventHappening() {
        return ScheduleUtil.isEventHappening(dates, timeZone);
    }

    /**
     * Weekday, abbreviated month and day are always shown. The year is added only for guides with
     * an end date whose end year differs from the start year, such as an event that starts in
     * December and ends the next January.
     */
    private void setUpDateFlags() {
        flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL;
        if (guide.getSummary().hasEndDate()) {
            GregorianCalendar startDate = new GregorianCalendar();
            startDate.setTime(guide.getSummary().startDate);
            GregorianCalendar endDate = new GregorianCalendar();
            endDate.setTime(guide.getSummary().endDate);

            // show the year when the event spans more than one year
            if (startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            }
        }
    }

    private void refreshEmptyView() {
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    private void showNowOrToast() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
            Toast.makeText(activity, R.string.NOW_AFTER_EVENT, Toast.LENGTH_LONG).show();
        } catch (Now.BeforeEventException e) {
            Toast.makeText(activity, R.string.NOW_BEFORE_EVENT, Toast.LENGTH_LONG).show();
        }
    }

    private void showNowNothing() {
        try {
            showNow();
        } catch (Now.AfterEventException | Now.BeforeEventException e) {}
    }

    /**
     * ScheduleUtil.getNowPosition reports a current time before or after the event days through
     * the two Now exceptions that the callers catch. On success, the pager moves and
     * Now.showNowTime receives the date of that page.
     */
    private void showNow() {
        int position = ScheduleUtil.getNowPosition(dates, timeZone);
        viewPager.setCurrentItem(position);
        Now.showNowTime(dates.get(position));
    }

    /**
     * The add button sits inside the empty view, so it can only be seen when there are no dates.
     */
    private void initAddButton(View container) {
        View empty = container.findViewById(R.id.empty);
        View add = empty.findViewById(R.id.add);
        //hide the button if no URL provided
        add.setVisibility((this.scheduleGbUrl == null) ? View.GONE : View.VISIBLE);
        // addListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        add.setOnClickListener(addListener);
    }

    /**
     * Finishes the hosting activity, then opens the schedule URL.
     */
    private final View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            activity.finish();
            UriLauncher.launch(scheduleGbUrl, activity);
        }
    };

    /**
     * The page change listener hands the fragment to SchedulePagerListener so that the fragment
     * can follow paging.
     */
    private ViewPager initViewPager(View view, PagerAdapter adapter, ScheduleContainerFragment fragment) {
        final ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setPageMargin(view.getContext().getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
        pager.setPageMarginDrawable(R.drawable.list_margin);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new SchedulePagerListener(fragment));
        return pager;
    }

    /**
     * Page order is the iteration order of the set returned by the query.
     */
    private List<LocalDate> initDates(DaoSession guideSession, com.sydato.android.DaoSession guidebookSession, Bundle arguments) {
        Set<LocalDate> daysSet = executeQuery(query, guideSession, guidebookSession, arguments);
        return new ArrayList<>(daysSet);
    }

    private DatesWithEventsQuery initQuery(Bundle arguments) {
        long[] tracks = ScheduleUtil.getTracks(arguments);
        return new DatesWithEventsQuery(HOUR_OFFSET, tracks);
    }

    /**
     * The attending branch combines the guide's events with the user's schedule items for this
     * guide id. Otherwise every event day is returned.
     */
    private Set<LocalDate> executeQuery(DatesWithEventsQuery query, DaoSession guideSession, com.sydato.android.DaoSession guidebookSession, Bundle arguments) {
        return ScheduleUtil.isAttending(arguments) ? query.getAttending(guideSession.getGuideEventDao(), guidebookSession.getMyScheduleItemDao(), guide.getGuideId())
                : query.getAll(guideSession.getGuideEventDao());
    }

    /**
     * The display name is formatted once, at construction, from the static context and flags, so a
     * constructor must have run first.
     */
    public static class Item implements HeaderSpinner.Item {

        public final LocalDate day;

        private final String name;

        @Override
        public String getName() {
            return name;
        }

        public Item(LocalDate day) {
            this.day = day;
            this.name = DateUtils.formatDateTime(context, day.toDate().getTime(), flags);
        }
    }

    /**
     * Lets the header spinner turn each date in the list into an Item.
     */
    private static class Converter implements HeaderSpinner.ItemConverter<LocalDate, Item> {

        @Override
        public Item convert(LocalDate object) {
            return new Item(object);
        }
    }
}
