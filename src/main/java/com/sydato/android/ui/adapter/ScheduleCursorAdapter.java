/*
 * Shows schedule events in a sticky-header list. The text, track colors and alarm flag of each row
 * come from a precomputed ScheduleRowData list, while the cursor is kept for item objects, the
 * now-position calculation and the checked-item result. Row views and header views are each
 * inflated once and then reused through a holder stored as the view's tag. Checked rows are
 * tracked by position, and two public counters split them into rows whose alarm would be removed
 * and rows that would gain one. refresh() swaps the cursor, zone and row data together and
 * rebuilds the now-position calculator before redrawing; it leaves the checked positions as they
 * are.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.VerticalColorBar;
import com.sydato.android.util.NowPositionCalculator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

/**
 * Checkable adapter for displaying schedule items on the schedule list view.
 */
public class ScheduleCursorAdapter extends CheckableAdapter implements StickyListHeadersAdapter {

    /**
     * Count of checked rows without an alarm; only check, uncheck and clearChecked change it.
     */
    public int scheduleToAdd = 0;
    /**
     * Count of checked rows that already have an alarm.
     */
    public int scheduleToRemove = 0;
    private List<ScheduleRowData> rowData = new ArrayList<>();
    private Cursor cursor;
    private final LayoutInflater inflater;
    /**
     * Holds list positions, so a checked entry follows the position rather than the event.
     */
    private Set<Integer> checkedScheduleItemPosition;
    private NowPositionCalculator nowPositionCalculator;
    private DateTimeZone dateTimeZone;

    /**
     * The now-position calculator is built from the cursor and row data; refresh() rebuilds it.
     */
    public ScheduleCursorAdapter(Context context, Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData) {
        super();
        inflater = LayoutInflater.from(context);
        this.cursor = cursor;
        checkedScheduleItemPosition = new HashSet<>();
        this.rowData = rowData;
        nowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);
        this.dateTimeZone = dateTimeZone;
    }

    @Override
    public GuideEventCursor getItem(int position) {
        // Each call wraps the cursor at the given position in a new object; nothing is cached.
        return new GuideEventCursor(cursor, position);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row's event id, so ids stay tied to events rather than to positions.
        ScheduleRowData cache = rowData.get(i);
        return cache.eventId;
    }

    @Override
    public int getCount() {
        return rowData.size();
    }

    public void refresh(Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData) {
        this.cursor = cursor;
        this.rowData = rowData;
        this.dateTimeZone = dateTimeZone;
        nowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = createItemView(viewGroup);
        }
        ItemView itemView = (ItemView) convertView.getTag();
        bindItemView(itemView, position);
        return convertView;
    }

    private View createItemView(ViewGroup viewGroup) {
        View convertView = inflater.inflate(R.layout.item_schedule, viewGroup, false);
        // The ItemView constructor stores itself as the view's tag, which is why the new object is
        // not kept here.
        new ItemView(convertView);
        return convertView;
    }

    private void bindItemView(ItemView itemView, int position) {
        ScheduleRowData cache = rowData.get(position);

        itemView.eventTitle.setText(cache.eventTitleString);
        itemView.detailsView.setDetails(cache.descriptionString, cache.alarmString);
        itemView.tracks.setColors(cache.trackColorsList);
        // Checked state is set on every bind, both true and false, so a recycled row does not keep
        // the state of the row it showed before.
        setCheckedAttribute(position, itemView);
    }

    private static class ItemView {

        private final TextView eventTitle;
        private final ScheduleDetailsView detailsView;
        private final VerticalColorBar tracks;
        private final RelativeLayoutWithCheckedState row;

        private ItemView(View convertView) {
            eventTitle = (TextView) convertView.findViewById(R.id.eventTitle);
            detailsView = new ScheduleDetailsView(convertView);
            tracks = (VerticalColorBar) convertView.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState) convertView.findViewById(R.id.schedule_item_row);

            convertView.setTag(this);
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = createHeaderView(viewGroup);
        }
        HeaderView headerView = (HeaderView) convertView.getTag();
        ScheduleRowData cache = rowData.get(position);
        bindHeaderView(headerView, cache.headerTextString);
        return convertView;
    }

    private View createHeaderView(ViewGroup viewGroup) {
        View convertView = inflater.inflate(R.layout.schedule_header, viewGroup, false);
        new HeaderView(convertView);
        return convertView;
    }

    private void bindHeaderView(HeaderView headerView, String title) {
        headerView.title.setText(title);

    }

    @Override
    public long getHeaderId(int i) {
        // The sticky-header list shows one header for consecutive rows with the same header id,
        // and takes its text from getHeaderView for that position.
        ScheduleRowData cache = rowData.get(i);
        return cache.headerId;
    }

    private static class HeaderView {
        private final TextView title;

        private HeaderView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.sectionDivider);
            convertView.setTag(this);
        }

    }

    /**
     * Delegates to the calculator built from the current cursor, row data and zone, so it reflects
     * the last refresh().
     */
    public int getNowPosition() {
        return nowPositionCalculator.calculate();
    }

    @Override
    public boolean isChecked(int position) {
        return checkedScheduleItemPosition.contains(position);
    }

    @Override
    public int numChecked() {
        return checkedScheduleItemPosition.size();
    }

    @Override
    public void check(int position) {
        checkedScheduleItemPosition.add(position);
        // A row that already has an alarm counts toward removal and any other row toward addition.
        // Checking positions 2 (with an alarm) and 5 (without) gives scheduleToRemove 1 and
        // scheduleToAdd 1.
        if (rowData.get(position).hasAlarm()) {
            scheduleToRemove++;
        } else {
            scheduleToAdd++;
        }
    }

    @Override
    public void uncheck(int position) {
        checkedScheduleItemPosition.remove(position);
        // Mirrors check(): the same alarm test picks which counter goes down, so unchecking
        // position 5 from the example above takes scheduleToAdd back to 0.
        if (rowData.get(position).hasAlarm()) {
            scheduleToRemove--;
        } else {
            scheduleToAdd--;
        }
    }

    @Override
    public void clearChecked() {
        checkedScheduleItemPosition.clear();
        scheduleToAdd = 0;
        scheduleToRemove = 0;
    }

    private void setCheckedAttribute(int position, ItemView itemView) {
        if (checkedScheduleItemPosition.contains(position)) {
            itemView.row.setStateChecked(true);
        } else {
            itemView.row.setStateChecked(false);
        }
    }

    public MyScheduleData getCheckedMyScheduleData() {

        // The checked positions are copied into a new list in the set's iteration order, which is
        // not sorted. They are passed with the cursor, the row data and the zone as a
        // java.util.TimeZone.
        return new MyScheduleDataImpl(
                new ArrayList<>(checkedScheduleItemPosition),
                cursor,
                rowData,
                dateTimeZone.toTimeZone()
            );

    }
}
