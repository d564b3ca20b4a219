/*
 * Feeds a sticky-header list on a details screen from a DetailsViewModel whose items each carry a
 * view type and a header. When the model notifies the adapter, the item list is replaced and the
 * list redrawn. For each view type the adapter picks a layout and a matching row observer.
 * Interaction-bar and attendees-bar rows get adapter-held listeners that forward their events to
 * whichever DetailsView.Listener is set at that moment.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Details;
import com.sydato.android.model.DetailsHeaderViewModel;
import com.sydato.android.model.DetailsItemViewModel;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.HeaderAdapterItemViewModel;
import com.sydato.android.model.Ratings;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.ui.view.AttendeesBarView;
import com.sydato.android.ui.view.DetailsBannerView;
import com.sydato.android.ui.view.DetailsDescriptionView;
import com.sydato.android.ui.view.DetailsView;
import com.sydato.android.ui.view.EmptyRowView;
import com.sydato.android.ui.view.InfoView;
import com.sydato.android.ui.view.InteractionBarView;
import com.sydato.android.ui.view.LinksView;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter<T extends Details> extends HeaderAdapter<DetailsItemViewModel, DetailsHeaderViewModel> implements SmartObserver<DetailsViewModel<T>>, View.OnClickListener {

    /**
     * May be null or replaced at any time. The forwarding listeners read it when an event fires,
     * so rows created before setListener still reach the later listener.
     */
    private DetailsView.Listener listener;
    /**
     * Each forwarding method checks for a null listener, so events are dropped while none is set.
     */
    private final InteractionBarView.Listener interactionBarViewListener = new InteractionBarView.Listener() {
        @Override
        public void onLocationClick(Context context) {
            if (DetailsAdapter.this.listener != null) {
                DetailsAdapter.this.listener.onLocationClick(context);
            }
        }

        @Override
        public void openDialog() {
            if (DetailsAdapter.this.listener != null) {
                DetailsAdapter.this.listener.openDialog();
            }
        }

        @Override
        public void updateRating(Ratings ratings) {
            if (DetailsAdapter.this.listener != null) {
                DetailsAdapter.this.listener.updateRating(ratings);
            }
        }
    };

    private final AttendeesBarView.Listener attendeesBarViewListener = new AttendeesBarView.Listener() {
        @Override
        public void onAttendeesClick(Context context) {
            if (DetailsAdapter.this.listener != null) {
                DetailsAdapter.this.listener.onAttendeesClick(context);
            }
        }
    };

    /**
     * Starts empty, so getCount is zero before the first model update.
     */
    private List<DetailsItemViewModel> items = new ArrayList<>();

    public DetailsAdapter(Context context) {
        super(R.layout.view_details_header, context);
    }

    public void setListener(DetailsView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void update(DetailsViewModel data) {
        // The model's list is stored as is, not copied.
        this.items = data.items;
        notifyDataSetChanged();
    }

    @Override
    public SmartObserver<DetailsHeaderViewModel> createHeaderView(View convertView) {
        return new HeaderView(convertView);
    }

    @Override
    public HeaderAdapterItemViewModel<DetailsItemViewModel, DetailsHeaderViewModel> getItem(int position) {
        return items.get(position);
    }

    /**
     * The types must agree with getItemViewTypeResource and with getViewTypeCount.
     * Unknown types give null.
     */
    @Override
    public SmartObserver createItemView(int viewType, View convertView) {

        switch (viewType) {
            case DetailsItemViewModel.TYPE_BANNER:
                return new DetailsBannerView(convertView);
            case DetailsItemViewModel.TYPE_INTERACTION_BAR:
                return initInteractionBarView(convertView);
            case DetailsItemViewModel.TYPE_DESCRIPTION:
                return new DetailsDescriptionView(convertView);
            case DetailsItemViewModel.TYPE_INFO:
                return new InfoView(convertView);
            case DetailsItemViewModel.TYPE_LINKS:
                return new LinksView(convertView);
            case DetailsItemViewModel.TYPE_NOT_USED:
                return new EmptyRowView(convertView);
            case DetailsItemViewModel.TYPE_ATTENDEES_BAR:
                return initAttendeesBarView(convertView);
        }

        return null;
    }

    /**
     * Maps each view type to its row layout; an unknown type gives 0.
     */
    @Override
    public int getItemViewTypeResource(int viewType) {
        switch (viewType) {
            case DetailsItemViewModel.TYPE_BANNER:
                return R.layout.view_details_banner;
            case DetailsItemViewModel.TYPE_INTERACTION_BAR:
                return R.layout.view_details_interaction_bar;
            case DetailsItemViewModel.TYPE_DESCRIPTION:
                return R.layout.view_details_description;
            case DetailsItemViewModel.TYPE_INFO:
                return R.layout.view_details_info_bar;
            case DetailsItemViewModel.TYPE_LINKS:
                return R.layout.view_details_links;
            case DetailsItemViewModel.TYPE_NOT_USED:
                return R.layout.empty_row;
            case DetailsItemViewModel.TYPE_ATTENDEES_BAR:
                return R.layout.view_details_attendees_bar_container;
            default:
                return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the seven view types handled in createItemView and getItemViewTypeResource, so a
        // new type must be added to all three.
        return 7;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Binds the section header. The container is hidden when the header is not visible, and the
     * subtitle is hidden when empty, though its text is still set.
     */
    private static class HeaderView implements SmartObserver<DetailsHeaderViewModel> {

        @Override
        public void update(DetailsHeaderViewModel data) {
            container.setVisibility(data.isVisible() ? View.VISIBLE : View.GONE);
            title.setText(data.getTitle());
            subtitle.setVisibility(TextUtils.isEmpty(data.getSubtitle()) ? View.GONE : View.VISIBLE);
            subtitle.setText(data.getSubtitle());
        }

        private final View container;
        private final TextView title;
        private final TextView subtitle;

        private HeaderView(View convertView) {
            container = convertView.findViewById(R.id.container);
            title = (TextView) convertView.findViewById(R.id.title);
            subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        }
    }

    /**
     * Both bar views receive the adapter's forwarding listeners rather than the
     * DetailsView.Listener itself.
     */
    private InteractionBarView initInteractionBarView(View convertView) {
        InteractionBarView ibv = new InteractionBarView(convertView);
        ibv.setListener(interactionBarViewListener);
        return ibv;
    }

    private AttendeesBarView initAttendeesBarView(View convertView) {
        AttendeesBarView abv = new AttendeesBarView(convertView);
        abv.setListener(attendeesBarViewListener);
        return abv;
    }
}
