package com.sydato.android.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.app.fragment.ScheduleFragment;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the schedule for each day, in the order of the days given.
 */
public class SchedulePagerAdapter extends SmartFragmentStatePagerAdapter {

    /**
     * Every page is made from these same container arguments, with only the day differing.
     */
    private final Bundle arguments;
    private List<LocalDate> dates = new ArrayList<LocalDate>();

    public SchedulePagerAdapter(ScheduleContainerFragment fragment) {
        super(new State(), fragment.getChildFragmentManager());
        this.arguments = fragment.getArguments();
    }

    /**
     * The list is kept, not copied, so later changes to it by the caller reach the pager only
     * after another notifyDataSetChanged().
     */
    public void setDates(List<LocalDate> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    /**
     * -1 when the day is not among the pages.
     */
    public int indexOf(LocalDate date) {
        return dates.indexOf(date);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ScheduleFragment.newInstance(arguments, dates.get(position));
    }

    /** The days may change with my schedule, so the pages are made again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
