package com.sydato.android.controller;

import android.support.v4.view.ViewPager;

import com.sydato.android.app.fragment.ScheduleContainerFragment;

/**
 * Keeps the day spinner of the schedule on the day that the pager shows.
 */
public class SchedulePagerListener extends ViewPager.SimpleOnPageChangeListener {

    private final ScheduleContainerFragment fragment;

    public SchedulePagerListener(ScheduleContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used as the day index, so the spinner shows the same day.
        fragment.setSelectedDay(position);
    }
}
