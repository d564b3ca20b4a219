/*
 * Shows a location label and a rating widget from an InteractionBarViewModel and forwards taps to
 * an optional Listener. A tap on the label asks the listener to open the location, a tap on the
 * rating container asks it to open a dialog, and every update also passes the current ratings on.
 * The listener can be set or replaced at any time, because each click checks it for null when it
 * fires.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.InteractionBarViewModel;
import com.sydato.android.model.Ratings;
import com.sydato.android.model.SmartObserver;

public class InteractionBarView implements SmartObserver<InteractionBarViewModel>{
    private final TextView map;
    private final RatingView rate;

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLocationClick(Context context);
        void openDialog();
        void updateRating(Ratings rating);
    }

    private final View.OnClickListener locationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The clicked view's context is passed so the listener has a context to act with.
                listener.onLocationClick(view.getContext());
            }
        }
    }  ;
    private final View.OnClickListener openDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.openDialog();
            }
        }
    };

    public InteractionBarView(View parent) {
        this.map = (TextView) parent.findViewById(R.id.map);
        View rateContainer = parent.findViewById(R.id.rate);
        rateContainer.setOnClickListener(openDialogListener);
        this.rate = new RatingView(rateContainer);
        this.map.setOnClickListener(locationListener);
    }

    @Override
    public void update(InteractionBarViewModel data) {
        // A null location clears the text and disables the label so it cannot be tapped; a
        // location that is not mappable is disabled as well.
        this.map.setText(data.location == null ? null : data.location.getName());
        this.map.setEnabled(data.location == null ? false : data.location.isMappable());
        this.rate.setRating(data.ratings);
        this.rate.setEnabled(data.ratings != null);
        // Visibility follows the model's flag, not the null checks above, so a disabled rating can
        // still be visible.
        this.rate.setVisibility(data.getIsLocationAndRatingsUsed());

        // The listener is notified on every update, including when ratings is null.
        if (listener != null) {
            listener.updateRating(data.ratings);
        }
    }
}
