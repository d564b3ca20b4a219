/*
 * Binds a schedule fragment's sticky-header list. It switches between a progress indicator and the
 * list, scrolls to the current time when that scroll is pending, and forwards item clicks to the
 * fragment's action-mode logic. The constructor reuses the fragment's adapter if one already
 * exists, and otherwise shows loading until setAdapter is called.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;

import org.joda.time.LocalDate;

public class ScheduleFragmentView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final StickyListHeadersListView listView;
    private final View progress;
    private ScheduleCursorAdapter adapter;
    private ScheduleFragment fragment;

    /**
     * Only positions above 0 scroll. At position 0 the list stays where it is and
     * Now.onNowTimeShown is not called.
     */
    public void showNowTime() {
        if (adapter != null) {
            int position = adapter.getNowPosition();
            if (position > 0) {
                listView.setSelection(position);
                Now.onNowTimeShown();
            }
        }
    }

    public void showLoading(boolean isLoading, LocalDate date) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        listView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        // While loading, the date is never checked, so the null date passed from the constructor's
        // loading path never reaches Now.isNowTimePending.
        if (!isLoading && Now.isNowTimePending(date)){
            showNowTime();
        }
    }

    public ScheduleFragmentView(View container, ScheduleFragment fragment) {
        listView = (StickyListHeadersListView) container.findViewById(R.id.list);
        progress = container.findViewById(R.id.progress);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        //TODO: this shouldn't need to be here, rethink
        this.fragment = fragment;

        // A fragment that is being recreated may already hold its adapter, and then the list is
        // filled at once.
        if (fragment.getAdapter() == null) {
            showLoading(true, null);
        } else {
            setAdapter(fragment.getAdapter(), fragment.getDate());
        }
    }

    public void setAdapter(ScheduleCursorAdapter adapter, LocalDate date) {
        listView.setAdapter(adapter);
        this.adapter = adapter;
        showLoading(false, date);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.actionModeAwareClickLogic(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A long press starts action mode only when none is active and the item can be added to
        // the schedule. Otherwise it returns false, so the press is not consumed.
        if (fragment.getActionMode() == null && adapter.getItem(position).getAddToSchedule()) {//we currently have no action mode available
            return fragment.checkItemThenStartActionMode(position);
        } else {
            return false;
        }
    }
}
