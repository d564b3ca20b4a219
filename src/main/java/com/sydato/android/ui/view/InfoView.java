/*
 * Observes an InfoViewModel and renders an event's time range into two text views plus a track
 * bar. update hides everything when the model has no info; otherwise it shows all views, after
 * which setTracks and setRange adjust visibility and text. setRange picks one of five formatters
 * by three tests: whether there is an end, whether start and end share a calendar date, and the
 * all-day flag. Because showAll runs first, formatters that leave textA alone rely on it already
 * being visible.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Info;
import com.sydato.android.model.InfoViewModel;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.model.TrackViewModel;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class InfoView implements SmartObserver<InfoViewModel> {
    private final TextView textA;
    private final TextView textB;
    private final TrackBar tracksBar;
    private final Context context;

    /**
     * Compares calendar dates only, so 08:00 and 20:00 on one date count as the same day, while
     * 23:00 and 01:00 the next morning do not.
     */
    private static boolean isSameDay(LocalDateTime start, LocalDateTime end) {
        return start.toLocalDate().isEqual(end.toLocalDate());
    }

    @Override
    public void update(InfoViewModel data) {
        if (data.getInfo() == null) {
            hideAll();
        } else {
            showAll();

            Info info = data.getInfo();
            // This runs after showAll has made the track bar visible, so an empty track list can
            // still hide it again.
            setTracks(info.tracks);
            setRange(info.start, info.end, info.allDay);
        }
    }

    public InfoView(View parent) {
        this.textA = (TextView) parent.findViewById(R.id.info_left);
        this.textB = (TextView) parent.findViewById(R.id.info_mid);
        this.tracksBar = new TrackBar(parent);
        // The context comes from textA and is used for all string lookups and date formatting
        // below.
        this.context = textA.getContext();
    }

    private void hideAll() {
        this.textA.setVisibility(View.GONE);
        this.textB.setVisibility(View.GONE);
        this.tracksBar.hide();
    }

    private void showAll() {
        this.textA.setVisibility(View.VISIBLE);
        this.textB.setVisibility(View.VISIBLE);
        this.tracksBar.show();
    }

    private void setTracks(List<TrackViewModel> tracks) {
        if (tracks.isEmpty()) {
            tracksBar.hide();
        } else {
            tracksBar.setTracks(tracks);
        }
    }

    /**
     * Example: start 10:00 and end 12:00 on the same date with allDay false goes to
     * setSameDayRange. An all-day event with no end, or one ending on its start date, is shown as
     * a single all-day date. start must be non-null in every branch.
     */
    private void setRange(LocalDateTime start, LocalDateTime end, boolean allDay) {
        if (end == null) {
            if (allDay) {
                setAllDaySameDay(start);
            } else {
                setNoEndRange(start);
            }
        } else if (isSameDay(start, end)) {
            if (allDay) {
                setAllDaySameDay(start);
            } else {
                setSameDayRange(start, end);
            }
        } else {
            if (allDay) {
                setAllDayDifferentDay(start, end);
            } else {
                setDifferentDayRange(start, end);
            }
        }
    }

    /**
     * With no end, textA is hidden and textB shows the start date and time, formatted relative to
     * today's date.
     */
    private void setNoEndRange(LocalDateTime start) {
        textA.setVisibility(View.GONE);
        textB.setText(ScheduleUtil.getDateTimeString(context, start, LocalDate.now()));
    }

    /**
     * textA is made visible again here because other formatters may have hidden it on an earlier
     * update.
     */
    private void setSameDayRange(LocalDateTime start, LocalDateTime end) {
        textA.setVisibility(View.VISIBLE);
        textA.setText(ScheduleUtil.getRangeString(context, start, end));
        textB.setText(ScheduleUtil.getDateString(context, start, LocalDate.now()));
    }

    private void setDifferentDayRange(LocalDateTime start, LocalDateTime end) {
        textA.setVisibility(View.GONE);
        textB.setText(ScheduleUtil.getRangeString(context, start, end));
    }

    /**
     * The all-day setters do not touch textA's visibility; they depend on update having called
     * showAll just before.
     */
    private void setAllDaySameDay(LocalDateTime start) {
        textA.setText(context.getText(R.string.ALL_DAY_EVENT));
        textB.setText(ScheduleUtil.getDateString(context, start, LocalDate.now()));
    }

    private void setAllDayDifferentDay(LocalDateTime start, LocalDateTime end) {
        textA.setText(context.getText(R.string.ALL_DAY_EVENT));
        textB.setText(ScheduleUtil.getDateRangeString(context, start, end));
    }
}
