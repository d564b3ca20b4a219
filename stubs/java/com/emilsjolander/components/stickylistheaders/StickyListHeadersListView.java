/*
 * Stand-in for the old StickyListHeaders library (not served): a small working replacement.
 * A ListView that shows a group's header above the first row of each group; positions and ids
 * stay those of the wrapped adapter. The header does not stick while scrolling.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Only a StickyListHeadersAdapter is wrapped; other adapters are set unchanged. The wrapper passes
 * counts, items, ids, enabled state and observers through, and builds each row as a vertical
 * layout with an optional header above the item.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
            ? new HeaderRows((StickyListHeadersAdapter) adapter) : adapter);
    }

    private static class HeaderRows implements ListAdapter {
        private final StickyListHeadersAdapter adapter;

        HeaderRows(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new row and gives both adapter calls a null convertView, so no
            // view is ever reused.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                row.addView(adapter.getHeaderView(position, null, row));
            }
            row.addView(adapter.getView(position, null, row));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
