/*
 * Feeds DefaultFolderItem rows to a list container, optionally led by a hidden row that holds the
 * back item. Every call that depends on position goes to a Delegate chosen once in the
 * constructor. With no back item, positions map straight to list indices. With one, position 0
 * becomes the back row and every list index moves up by one. setItems replaces the list and
 * notifies observers, but the back item stays fixed for the adapter's lifetime.
 */
package com.sydato.android.folderview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.folderview.R;
import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.view.DefaultBackItemView;
import com.sydato.android.folderview.view.DefaultFolderItemView;

import java.util.List;

public class DefaultFolderListAdapter<ID> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int itemResource;
    private final int backResource;

    /**
     * Replaced wholesale by setItems and never null-checked, so it must be non-null whenever the
     * container queries the adapter.
     */
    private List<DefaultFolderItem<ID>> items;
    private final Delegate delegate;

    public DefaultFolderListAdapter(LayoutInflater inflater, int itemResource, int backResource, DefaultFolderItem<ID> back, List<DefaultFolderItem<ID>> items) {
        this.inflater = inflater;
        this.itemResource = itemResource;
        this.backResource = backResource;

        this.items = items;

        // The header choice depends on back alone; passing null gives a plain list with no offset.
        if (back == null) {
            this.delegate = new NoHeaderDelegate();
        } else {
            this.delegate = new HeaderDelegate(back);
        }
    }

    public void setItems(List<DefaultFolderItem<ID>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a back item and three entries this returns 4: the header row plus one row per item.
        return this.items.size() + delegate.getOffset();
    }

    @Override
    public DefaultFolderItem<ID> getItem(int position) {
        // With a back row, position 0 maps to index -1, so callers must not ask for the item at
        // the header position.
        return this.items.get(position - delegate.getOffset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types with a header (items are type 0, the back row type 1), one without; this
        // must match the values from getItemViewType so recycled views never cross types.
        return delegate.getOffset() + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused only when the container offers one; view-type separation
        // ensures it is an item row, not the back row.
        if (view == null) {
            view = DefaultFolderItemView.inflate(this.inflater, this.itemResource, parent);
        }

        DefaultFolderItem<ID> item = this.getItem(position);

        // Assumes the inflated or recycled row carries a DefaultFolderItemView as its tag; the
        // holder is rebound on every call because recycled rows may show another item.
        DefaultFolderItemView itemView = (DefaultFolderItemView) view.getTag();
        itemView.bindItem(item);

        return view;
    }

    protected class NoHeaderDelegate implements Delegate {

        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

    protected class HeaderDelegate implements Delegate {

        private final DefaultFolderItem<ID> back;

        @Override
        public int getOffset() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position 0 is the back row; every later position goes through getItemView, whose
            // getItem call removes the one-row offset.
            if (position == 0) {
                return getHeaderView(convertView, parent);
            }

            return getItemView(position, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is reserved for the back row so the container recycles it only into position
            // 0.
            return position == 0 ? 1 : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // The back row is disabled, so containers that respect isEnabled do not report clicks
            // on it and never ask getItem for index -1.
            return position != 0;
        }

        // The first row is an invisible placeholder for the back item.
        private View getHeaderView(View convertView, ViewGroup parent) {

            View view = convertView;

            // The view is built and tagged only once; recycled header views already carry the
            // holder and placeholder id.
            if (view == null) {

                view = inflater.inflate(backResource, parent, false);

                DefaultBackItemView itemView = DefaultBackItemView.create(view);

                view.setTag(itemView);
                view.setId(R.id.placeholder);
            }

            DefaultBackItemView backItemView = (DefaultBackItemView) view.getTag();
            // Rebound each time, because a recycled header may have been bound earlier.
            backItemView.setBack(this.back);

            // INVISIBLE rather than GONE keeps the row's space in the layout while hiding its
            // content.
            view.setVisibility(View.INVISIBLE);

            return view;
        }

        private HeaderDelegate(DefaultFolderItem<ID> back) {
            this.back = back;
        }
    }

    private interface Delegate {

        int getOffset();

        View getView(int position, View convertView, ViewGroup parent);

        int getItemViewType(int position);

        boolean areAllItemsEnabled();

        boolean isEnabled(int position);
    }
}
