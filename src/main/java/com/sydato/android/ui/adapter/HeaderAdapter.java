/*
 * Adds sticky section headers to SmartAdapter, with each item supplying its own header model whose
 * id groups items under one header. Each header view is inflated from the given layout and paired
 * with an observer from createHeaderView, which is stored in the view's tag. On reuse the view is
 * rebound through that observer.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.sydato.android.model.HeaderAdapterItemViewModel;
import com.sydato.android.model.HeaderViewModel;
import com.sydato.android.model.SmartObserver;

public abstract class HeaderAdapter<T,H extends HeaderViewModel> extends SmartAdapter<T> implements StickyListHeadersAdapter {

    public HeaderAdapter(int headerResource, Context context) {
        super(context);
        this.headerResource = headerResource;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled header view already carries its observer tag from inflaterHeaderLayout, so
        // only new views need inflating.
        convertView = convertView == null ? inflaterHeaderLayout(parent) : convertView;

        SmartObserver<H> observer = (SmartObserver<H>) convertView.getTag();
        observer.update(getItem(position).getHeader());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items that share a header id are grouped under one sticky header.
        return getItem(position).getHeader().getId();
    }

    @Override
    public abstract HeaderAdapterItemViewModel<T,H> getItem(int position);

    public abstract SmartObserver<H> createHeaderView(View convertView);

    private View inflaterHeaderLayout(ViewGroup parent) {
        View convertView = inflater.inflate(headerResource, parent, false);
        SmartObserver<H> observer = createHeaderView(convertView);
        convertView.setTag(observer);
        return convertView;
    }

    private final int headerResource;


}
