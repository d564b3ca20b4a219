/*
 * Holds one back item and the view that shows it. setItem and setView each call the adapter's
 * bindBack once both an item and a view exist, and a click on the view hands the current item to
 * the listener. setItem throws when no adapter has been set, so setAdapter has to come first.
 */
package com.sydato.android.folderview.view;

import android.view.View;

import com.sydato.android.folderview.adapter.FolderAdapter;

/**
 * An adapter view that renders a single back item.  The bound view may swap in and swap out
 * different child nodes.
 */
public class BackView<ITEM> {
    private View view;
    private FolderAdapter<ITEM> adapter;
    private Listener<ITEM> listener;
    private ITEM currentItem;

    /**
     * Reads currentItem when the click happens, so the listener gets whatever item was set last,
     * which may be null.
     */
    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (listener != null) {
                listener.onClick(currentItem);
            }
        }
    };

    public void setItem(ITEM back) {
        ensureAdapter();
        if (view != null) {
            adapter.bindBack(view, back);
        }

        // Kept even when there is no view yet, so a later setView can bind it.
        currentItem = back;
    }

    public void setView(View view) {
        if (this.view != view) {
            this.view = view;
            view.setOnClickListener(viewClickListener);
            if (currentItem != null) {
                adapter.bindBack(view, currentItem);
            }
        }
    }

    public void setAdapter(FolderAdapter<ITEM> adapter) {
        this.adapter = adapter;
    }

    public void setListener(Listener<ITEM> listener) {
        this.listener = listener;
    }
    
    private void ensureAdapter() {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter must be set.");
        }
    }

    public interface Listener<ITEM> {
        void onClick(ITEM back);
    }
}
