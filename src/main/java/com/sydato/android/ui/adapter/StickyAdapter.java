package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter whose rows carry a header id, binding each header through the TypeView of its row.
 */
public class StickyAdapter  extends SmartAdapterBase<StickyAdapter.Item, StickyAdapter.TypeView>
        implements StickyListHeadersAdapter {

    private final int headerResource;

    // Need this so we can keep track of the model + actual header id assigned
    protected static class Item<T> extends SmartAdapterBase.Item<T> {

        private final int headerId;

        public Item(T item, int type, int headerId) {
            super(item, type);
            this.headerId = headerId;
        }
    }

    public interface TypeView<T> extends SmartAdapterBase.TypeView<T> {
        // Binds data onto the item's header view
        void bindHeader(T item, View view);
    }

    public StickyAdapter(int headerResource, Context context) {
        super(context);
        this.headerResource = headerResource;
    }

    /**
     * Rows with the same headerId must be added one after another to share a header.
     */
    public void add(Object item, int type, int headerId) {
        addItem(new Item<>(item, type, headerId));
    }

    /**
     * In case we want the adapter to have a tag, unless
     * a subclass wants to override this, it's null
     */
    protected Object createHeaderTag(View view) {
        return null;
    }

    // Abstraction for TypeView to create and bind the header
    @Override
    public long getHeaderId(int position) {
        Item item = getItem(position);
        return item.headerId;
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // All headers share one layout, so any recycled header view can be rebound.
        if (convertView == null) {
            convertView = createHeaderView(parent);
        }
        Item item = getItem(position);
        TypeView typeView = getTypeView(item.type);
        typeView.bindHeader(item.item, convertView);
        return convertView;
    }
    private View createHeaderView(ViewGroup parent) {
        View v = inflater.inflate(headerResource, parent, false);
        Object tag = createHeaderTag(v);
        if (tag != null) v.setTag(tag);
        return v;
    }
}
