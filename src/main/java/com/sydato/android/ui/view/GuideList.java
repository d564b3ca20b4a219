/*
 * Binds a GridView of guides to a GuideAdapter and keeps it current as guide events arrive. A set
 * update redraws the grid and reports the new count to GuideCountListener. Save-progress and size
 * events update the progress bar of the matching visible row. The listener is told the count once
 * in the constructor and again after every GuideSetUpdated.
 */
package com.sydato.android.ui.view;

import android.widget.AdapterView;
import android.widget.GridView;

import com.sydato.android.messaging.event.GuideSaveEvent;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.ui.adapter.GuideAdapter;
import com.sydato.android.util.Guide;

public class GuideList {
    private final GuideAdapter adapter;
    private final GridView list;
    private GuideCountListener headerListener;

    public GuideList(GridView list, GuideCountListener listener) {
        this.list = list;
        adapter = new GuideAdapter(list.getContext());
        headerListener = listener;

        list.setAdapter(adapter);
        list.setScrollingCacheEnabled(false);

        // Reports the initial count at once, so the listener passed in must be non-null and ready.
        headerListener.onCountChanged(adapter.getCount());
    }

    public Guide getItem(int position) {
        return adapter.getItem(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void onEventMainThread(GuideSetUpdated event) {
        adapter.notifyDataSetChanged();
        headerListener.onCountChanged(adapter.getCount());
    }

    public void onEventMainThread(GuideSaveProgress event) {
        GuideAdapter.Row row = getMatchingRow(event);

        if (row != null) {
            // Events for guides whose row is not currently on screen are dropped.
            row.progress.setProgress(event.downloaded);
        }
    }

    public void onEventMainThread(GuideSizeReceived event) {
        GuideAdapter.Row row = getMatchingRow(event);

        if (row != null) {
            // Sets the bar's maximum so that later progress values are measured against the total
            // size.
            row.progress.setMax(event.size);
        }
    }

    /**
     * Searches only the grid's current child views, each tagged with its Row, so only guides on
     * screen can match; rows are compared by product identifier and the first match wins.
     */
    private GuideAdapter.Row getMatchingRow(GuideSaveEvent event) {
        for (int c = 0; c < list.getChildCount(); c++) {
            GuideAdapter.Row row = (GuideAdapter.Row) list.getChildAt(c).getTag();

            if (row.guide.getProductIdentifier().equals(event.productIdentifier)) {
                return row;
            }
        }

        return null;
    }

    public interface GuideCountListener {
        void onCountChanged(int count);
    }
}
