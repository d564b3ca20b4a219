package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Base adapter class that binds each item through the TypeView of its type */
public class SmartAdapterBase<
    I extends SmartAdapterBase.Item,
    T extends SmartAdapterBase.TypeView > extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * All items in display order; typeMap groups the same items by type.
     */
    private final List<I> items = new ArrayList<>();
    private final Map<Integer, Set<I>> typeMap = new HashMap<>();
    private final Map<Integer, T> typeViews = new HashMap<>();

    protected final LayoutInflater inflater;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks go to the TypeView of the item's type, with the wrapped model rather than the
        // Item.
        Item clickedItem = getItem(position);
        T typeView = getTypeView(clickedItem.type);
        typeView.onClick(clickedItem.item, view);
    }

    /**
     * Interface for managing each type
     */
    public interface TypeView<T> {
        // Binds
        void bind(T item, View view);
        // Click
        void onClick(T item, View view);
        // Resource
        int getResource();
        // Sometimes adapters add a tag to the view
        Object getTag(View view);
        // Views may have a disabled state
        boolean isEnabled();
    }

    // Needs a context to inflate
    protected SmartAdapterBase(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEnabled(int position) {
        Item clickedItem = getItem(position);
        T typeView = getTypeView(clickedItem.type);
        return typeView.isEnabled();
    }

    @Override
    public long getItemId(int position) {
        // Every item shares id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public I getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the view model to bind
        I item = getItem(position);
        // Get the item type based on the view model
        T typeView = getTypeView(item.type);
        // If we don't have a reusable view yet, make one
        if (convertView == null) {
            // Only fresh views are inflated; a recycled view is for the same type, since
            // getItemViewType() reports it.
            convertView = createView(typeView, parent);
        }
        // Bind this view model to the view
        typeView.bind(item.item, convertView);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Each item type must have a TypeView registered, and types should fall in 0..count-1 as
     * ListView requires.
     */
    @Override
    public int getViewTypeCount() {
        return typeViews.size();
    }

    protected void addItem(I item) {
        // Add to both the general list and type-separated list
        synchronized (items) {
            Set<I> typeSet = getItemSet(item.type);
            typeSet.add(item);
            items.add(item);
        }
    }

    /** Registers the TypeView that binds the items of a type. */
    public void setTypeView(int type, T typeView) {
        typeViews.put(type, typeView);
    }

    /**
     * Throws on an unregistered type rather than returning null.
     */
    public T getTypeView(int type) {
        if (!typeViews.containsKey(type)) {
            throw new RuntimeException("No TypeView set for type: " + type);
        }
        return typeViews.get(type);
    }

    private Set<I> getItemSet(int type) {
        Set<I> typeSet;
        if (typeMap.containsKey(type)) {
            // Retrieve the set if the type set already exists
            typeSet = typeMap.get(type);
        } else {
            // Create a new type set and add to the typemap
            typeSet = new HashSet<>();
            typeMap.put(type, typeSet);
        }
        return typeSet;
    }

    public static class Item<T> {

        protected final Object item;
        protected final int type;

        public Item(T item, int type) {
            this.item = item;
            this.type = type;
        }

    }

    private View createView(T typeView, ViewGroup parent) {
        // Create a view if it doesn't exist
        View v = inflater.inflate(typeView.getResource(), parent, false);
        Object tag = typeView.getTag(v);
        if (tag != null) v.setTag(tag);
        return v;
    }
}
