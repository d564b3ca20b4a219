/*
 * Binds each list row to the view model at its position by registering the row's view object as an
 * observer of that model, so the row follows model changes while it shows that position.
 * Subclasses map a view type to a layout and create the observer view. Each created row gets an
 * Item holder as its tag, and every holder stays in a set until release() detaches them all.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.model.AdapterItemViewModel;
import com.sydato.android.model.SmartObserver;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Base Adapter class with SmartViews */
public abstract class SmartAdapter<T> extends BaseAdapter {

    /**
     * Every holder created so far, so release() can detach all of them.
     */
    private final Set<Item> items = new HashSet<>();
    protected final LayoutInflater inflater;

    public SmartAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void release() {
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            item.unbind();
            // Removes through the iterator while looping, which avoids a
            // ConcurrentModificationException from the set.
            iterator.remove();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemViewType();
    }

    @Override
    public abstract AdapterItemViewModel<T> getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = createView(position, parent);
        Item item = (Item) convertView.getTag();
        item.bind(position);
        return convertView;
    }

    private View createView(int position, ViewGroup parent) {
        int type = getItemViewType(position);
        int layoutId = getValidItemViewTypeResource(type);
        View convertView = inflater.inflate(layoutId, parent, false);
        SmartObserver ref = createItemView(type, convertView);
        convertView.setTag(new Item(ref));
        return convertView;
    }

    private int getValidItemViewTypeResource(int type) {
        int layoutId = getItemViewTypeResource(type);
        // A zero resource id means the subclass has no layout for this type, so inflating would
        // fail; the error names the type instead.
        if (layoutId == 0) {
            throw new RuntimeException("No resource found for itemViewType: " + type);
        }
        return layoutId;
    }

    // Higher layers tell us how to create the itemView
    public abstract SmartObserver createItemView(int type, View convertView);
    public abstract int getItemViewTypeResource(int type);

    private class Item {

        private final SmartObserver itemView;
        private AdapterItemViewModel<T> itemViewModel;

        private Item(SmartObserver itemView) {
            this.itemView = itemView;
            items.add(this);
        }

        private void bind(int position) {
            // Detaches from the model shown before, so a reused row stops reacting to the model of
            // its old position.
            unbind();
            AdapterItemViewModel<T> itemViewModel = getItem(position);
            itemViewModel.addObserver(itemView);
            this.itemViewModel = itemViewModel;
        }

        private void unbind() {
            if (itemViewModel != null) {
                itemViewModel.deleteObserver(itemView);
            }
        }

    }
}
