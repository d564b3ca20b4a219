/*
 * Backs a spinner-style list of three connection filters (active, inbound and outbound), where
 * each row shows a label and a count badge. The counts live in adapter fields and are refreshed
 * from the connection DAO whenever the shared ConnectionState notifies this adapter's observer,
 * which then redraws the rows. The constructor registers that observer, so callers must call
 * unbind when done to remove it. Each row maps its position to a FILTER constant, which sets the
 * label and picks the count and badge drawable to show.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.ConnectionDao;
import com.sydato.android.appcore.R;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.AccountUtil;

public class ConnectionFilterAdapter extends BaseAdapter {

    /**
     * Maps list position to filter: 0 is active, 1 is inbound, 2 is outbound, and any other
     * position gives null.
     */
    public static FILTER getFilter(int position) {
        FILTER filter = null;

        switch (position) {
            case 0:
                filter = FILTER.ACTIVE;
                break;

            case 1:
                filter = FILTER.INBOUND;
                break;

            case 2:
                filter = FILTER.OUTBOUND;
                break;
        }

        return filter;
    }

    private final LayoutInflater inflater;
    private final ConnectionDao connectionDao;
    private final String[] filters;
    private final ConnectionState state;
    private final ConnectionListener connectionListener = new ConnectionListener();

    /**
     * Counts start at zero, so badges stay hidden until the first state notification arrives.
     */
    private long activeConnectionCount;
    private long inboundConnectionCount;
    private long outboundConnectionCount;

    public ConnectionFilterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        connectionDao = new GuidebookDatabase(context).newAppSession().getConnectionDao();
        filters = context.getResources().getStringArray(R.array.connection_filters);
        state = ConnectionState.getInstance(context);

        state.addObserver(connectionListener);
    }

    public void unbind() {
        state.deleteObserver(connectionListener);
    }

    @Override
    public int getCount() {
        // The row count follows the connection_filters string array, while each row's label comes
        // from its FILTER constant's own string resource.
        return filters.length;
    }

    @Override
    public String getItem(int position) {
        return filters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Collapsed and dropdown rows use different layouts but share the ItemView holder that
     * createView stores in the view's tag, so recycled views reuse it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        ItemView itemView = (ItemView) convertView.getTag();
        bindView(position, itemView);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createDropDownView(parent);
        }

        ItemView itemView = (ItemView) convertView.getTag();
        bindView(position, itemView);

        return convertView;
    }

    private void bindView(int position, ItemView itemView) {
        FILTER filter = getFilter(position);
        filter.bind(itemView);
    }

    private View createView(ViewGroup parent) {
        return createView(R.layout.connections_filter_item, parent);
    }

    private View createDropDownView(ViewGroup parent) {
        return createView(R.layout.connections_filter_dropdown_item, parent);
    }

    private View createView(int viewResource, ViewGroup parent) {
        View view = inflater.inflate(viewResource, parent, false);
        ItemView tag = new ItemView(view);
        view.setTag(tag);

        return view;
    }

    /**
     * Recomputes all three counts from the DAO on every state change, ignoring the notification
     * data, then triggers a redraw so the badges show the new values.
     */
    private class ConnectionListener implements SmartObserver {

        @Override
        public void update(Object data) {
            inboundConnectionCount = AccountUtil.getInboundConnectionCount(connectionDao);
            outboundConnectionCount = AccountUtil.getOutboundConnectionCount(connectionDao);
            activeConnectionCount = AccountUtil.getActiveConnectionCount(connectionDao);

            notifyDataSetChanged();
        }
    }

    private class ItemView {

        public void showInboundCount() {
            showCount(inboundConnectionCount, R.drawable.account_connection_bgd);
        }

        public void showOutboundCount() {
            showCount(outboundConnectionCount, R.drawable.badge_gray);
        }

        public void showActiveCount() {
            showCount(activeConnectionCount, R.drawable.badge_gray);
        }

        public void setText(int filter) {
            filterView.setText(filter);
        }

        /**
         * Layouts without a badge view skip this. A positive count shows the badge with its text
         * and background, and zero hides it with GONE. For example, inbound 4 shows "4" on the
         * inbound background, while outbound 0 removes the badge. Padding is set after the
         * background because setting a background resource can replace the view's padding with the
         * drawable's.
         */
        private void showCount(long count, int backgroundResource) {
            if (badgeView == null) {
                return;
            }

            if (count > 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(Long.toString(count));
                badgeView.setBackgroundResource(backgroundResource);
                badgeView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }

        private ItemView(View view) {
            badgeView = (TextView) view.findViewById(R.id.badge);
            filterView = (TextView) view.findViewById(R.id.filter);

            horizontalPadding = view.getResources().getDimensionPixelSize(R.dimen.badge_horizontal_padding);
            verticalPadding = view.getResources().getDimensionPixelSize(R.dimen.badge_vertical_padding);
        }

        private final TextView badgeView;
        private final TextView filterView;
        private final int horizontalPadding;
        private final int verticalPadding;
    }

    /**
     * Each constant pairs a label string resource with its position index and overrides
     * updateBadge to show its own count; the base updateBadge does nothing.
     */
    public enum FILTER {
        ACTIVE(R.string.ACTIVE, 0) {
            protected void updateBadge(ItemView itemView) {
                itemView.showActiveCount();
            }
        },

        INBOUND(R.string.INBOUND, 1) {
            protected void updateBadge(ItemView itemView) {
                itemView.showInboundCount();
            }
        },

        OUTBOUND(R.string.OUTBOUND, 2) {
            protected void updateBadge(ItemView itemView) {
                itemView.showOutboundCount();
            }
        };

        public int getResource() {
            return resource;
        }

        public int getIndex() {
            return index;
        }

        protected void updateBadge(ItemView itemView) {

        }

        FILTER(int resource, int index) {
            this.resource = resource;
            this.index = index;
        }

        /**
         * The label is set first, then the constant-specific badge update runs.
         */
        private void bind(ItemView itemView) {
            itemView.setText(resource);
            updateBadge(itemView);
        }

        private final int resource;
        private final int index;
    }
}
