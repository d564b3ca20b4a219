/*
 * Backs the folder adapter contract with DefaultFolderItem rows and three layout resources: one
 * for the frame container, one for item rows and one for the back row. createFrame inflates a
 * frame and routes its row clicks to the caller's delegate. populate then installs a fresh
 * DefaultFolderListAdapter on the active frame, and refresh swaps the item list of that installed
 * adapter. The two private subclasses differ only in whether the frame is cast to a ListView or an
 * AdapterLinearLayout, so the frame resource must inflate to the type that matches the factory
 * used.
 */
package com.sydato.android.folderview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.view.AdapterLinearLayout;
import com.sydato.android.folderview.view.DefaultBackItemView;
import com.sydato.android.folderview.view.FolderView;

import java.util.List;

public abstract class DefaultFolderAdapter<ID> implements FolderAdapter<DefaultFolderItem<ID>> {

    private final int frameResource;
    private final int itemResource;
    private final int backResource;

    /**
     * The frame resource must inflate to a ListView, because every hook in the returned adapter
     * casts the frame to one.
     */
    public static <ID> DefaultFolderAdapter<ID> fromListViewResource(int frameResource,
        int itemResource, int backResource) {

        return new ListViewAdapter<>(frameResource, itemResource, backResource);
    }

    /**
     * The frame resource must inflate to an AdapterLinearLayout, because every hook in the
     * returned adapter casts the frame to one.
     */
    public static <ID> DefaultFolderAdapter<ID> fromAdapterLinearLayout(int frameResource,
        int itemResource, int backResource) {

        return new AdapterLinearLayoutAdapter<>(frameResource, itemResource, backResource);
    }

    @Override
    public View createFrame(LayoutInflater inflater, ViewGroup parent, FolderView.ItemClickDelegate<DefaultFolderItem<ID>> itemClickListener) {

        // Inflated without attaching to the parent, so the caller decides where and when the frame
        // is added.
        View frame = inflater.inflate(frameResource, parent, false);

        if (frame == null) {
            throw new IllegalStateException("Invalid frame resource.");
        }

        // Rejected early with a clear message, before the subclass casts the frame to its concrete
        // container.
        if (!(frame instanceof ViewGroup)) {
            throw new IllegalStateException("Frame resource must represent a ViewGroup.");
        }

        // Click wiring is done once per frame here; populate and refresh later replace only the
        // adapter, so the listener survives repopulation.
        setOnClickListener(frame, itemClickListener);
        return frame;
    }

    @Override
    public void populate(LayoutInflater inflater, View activeFrame, View inactiveFrame, DefaultFolderItem<ID> back, List<DefaultFolderItem<ID>> items) {

        // A new list adapter is built on every populate, so the back row and header offset are
        // fixed per adapter and only refresh can change its items.
        ListAdapter adapter = new DefaultFolderListAdapter<>(inflater, itemResource, backResource, back, items);

        setAdapter(activeFrame, adapter);

        // Enables the frame being shown and disables the other one, so only the frame now holding
        // content is marked enabled.
        activeFrame.setEnabled(true);
        inactiveFrame.setEnabled(false);
    }

    @Override
    public void refresh(View frame, DefaultFolderItem<ID> back, List<DefaultFolderItem<ID>> items) {
        // The cast holds only for adapters installed by populate; before any populate the
        // container has no adapter, so the null check makes refresh do nothing.
        DefaultFolderListAdapter<ID> adapter = (DefaultFolderListAdapter<ID>) getAdapter(frame);
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    public void bindBack(View view, DefaultFolderItem<ID> back) {
        // The view's tag must already be a DefaultBackItemView, such as the back row built by
        // DefaultFolderListAdapter, or this cast throws.
        DefaultBackItemView backItemView = (DefaultBackItemView) view.getTag();
        backItemView.setBack(back);
    }

    protected DefaultFolderAdapter(int frameResource, int itemResource, int backResource) {
        this.frameResource = frameResource;
        this.itemResource = itemResource;
        this.backResource = backResource;
    }

    protected abstract ListAdapter getAdapter(View frame);

    protected abstract void setAdapter(View frame, ListAdapter adapter);

    protected abstract void setOnClickListener(View frame,
        FolderView.ItemClickDelegate<DefaultFolderItem<ID>> itemClickListener);

    /**
     * Uses the platform ListView, whose click callback reports the adapter position, back row
     * included.
     */
    private static class ListViewAdapter<ID> extends DefaultFolderAdapter<ID> {

        @Override
        protected ListAdapter getAdapter(View frame) {

            ListView listView = (ListView) frame;
            return listView.getAdapter();
        }

        @Override
        protected void setAdapter(View frame, ListAdapter adapter) {

            ListView listView = (ListView) frame;
            listView.setAdapter(adapter);
        }

        @Override
        protected void setOnClickListener(View frame,
            FolderView.ItemClickDelegate<DefaultFolderItem<ID>> itemClickListener) {

            ListView listView = (ListView) frame;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem removes the header offset, so with a back row and three items a tap
                    // at position 2 yields items.get(1).
                    DefaultFolderItem<ID> item = ((DefaultFolderListAdapter<ID>) parent.getAdapter()).getItem(position);
                    itemClickListener.onItemClick(item);
                }
            });
        }

        private ListViewAdapter(int frameResource, int itemResource, int backResource) {
            super(frameResource, itemResource, backResource);
        }
    }

    /**
     * Same mapping as the ListView variant, but against AdapterLinearLayout and its own click
     * listener interface.
     */
    private static class AdapterLinearLayoutAdapter<ID> extends DefaultFolderAdapter<ID> {

        @Override
        protected ListAdapter getAdapter(View frame) {

            AdapterLinearLayout adapterLinearLayout = (AdapterLinearLayout) frame;
            return adapterLinearLayout.getAdapter();
        }

        @Override
        protected void setAdapter(View frame, ListAdapter adapter) {

            AdapterLinearLayout adapterLinearLayout = (AdapterLinearLayout) frame;
            adapterLinearLayout.setAdapter(adapter);
        }

        @Override
        protected void setOnClickListener(View frame,
            FolderView.ItemClickDelegate<DefaultFolderItem<ID>> itemClickListener) {

            AdapterLinearLayout adapterLinearLayout = (AdapterLinearLayout) frame;
            adapterLinearLayout.setOnItemClickListener(new AdapterLinearLayout.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterLinearLayout parent, View view, int position, long id) {
                    // The position is translated through DefaultFolderListAdapter.getItem, which
                    // shifts it by one when a back row is present.
                    DefaultFolderItem<ID> item = ((DefaultFolderListAdapter<ID>) parent.getAdapter()).getItem(position);
                    itemClickListener.onItemClick(item);
                }
            });
        }

        private AdapterLinearLayoutAdapter(int frameResource, int itemResource, int backResource) {
            super(frameResource, itemResource, backResource);
        }
    }
}
