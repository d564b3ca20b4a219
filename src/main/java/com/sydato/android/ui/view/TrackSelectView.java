/*
 * Builds the rows of a popup that lists tracks, each row showing a name and an optional tinted
 * color swatch. setTracks() clears old rows and inflates one row per track into the popup
 * container. Tapping a row launches that track's URI and dismisses the popup.
 */
package com.sydato.android.ui.view;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.TrackViewModel;

import java.util.List;

public class TrackSelectView extends PopupView {

    /**
     * Field initializers run after super(anchor) returns, so the container set up by PopupView is
     * available to cast and to supply the inflater's context.
     */
    private final ViewGroup container = (ViewGroup) super.container;
    private final LayoutInflater inflater = LayoutInflater.from(container.getContext());

    public void setTracks(List<TrackViewModel> tracks) {
        clearTracks();

        for (TrackViewModel t : tracks) {
            addTrack(t);
        }
    }

    public TrackSelectView(View anchor) {
        super(anchor);
    }

    @Override protected int getPopupResource() {
        return R.layout.view_details_trackselectcontainer;
    }

    private void addTrack(TrackViewModel track) {
        View r = inflater.inflate(R.layout.view_details_trackselectrow, container, false);
        TrackView v = new TrackView(r);
        v.setTrack(track);
        container.addView(r);
    }

    // Removes every row, keeping the first child
    private void clearTracks() {
        // Walks from the end so that removing a child does not shift the indices still to visit;
        // with 4 children it removes 3, 2 and 1.
        for (int i = container.getChildCount() - 1; i >= 1; --i) {
            container.removeViewAt(i);
        }
    }

    private class TrackView {

        private final View view;
        private final TextView title;
        private final ImageView image;

        private void setTrack(TrackViewModel track) {
            view.setOnClickListener(new TrackListener(track));
            title.setText(track.getName());
            // Rows for tracks without a color hide the swatch and skip the tint.
            image.setVisibility(track.hasColor() ? View.VISIBLE : View.GONE);

            if (track.hasColor()) {
                setColor(track.getColor());
            }

            image.invalidate();
        }

        private TrackView(View v) {
            view = v;
            title = ((TextView) v.findViewById(R.id.schedTitle));
            image = ((ImageView) v.findViewById(R.id.schedColor));
        }

        private void setColor(int color) {
            // MULTIPLY tints the swatch image by the track color once any earlier filter is
            // cleared.
            image.setColorFilter(null);
            image.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    private class TrackListener implements View.OnClickListener {

        private final TrackViewModel track;

        public TrackListener(TrackViewModel track) {
            this.track = track;
        }

        @Override public void onClick(View v) {
            UriLauncher.launch(track.getGbUri(), v.getContext());
            popup.dismiss();
        }
    }
}
