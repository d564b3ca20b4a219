/*
 * Fills the track info area of a parent view with a text line, a bar of track colors and a popup
 * list of tracks. setTracks() feeds one list to all three and hides the color bar when no track
 * has a color.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.TrackViewModel;

import java.util.ArrayList;
import java.util.List;

public class TrackBar {

    private final View container;
    private final TextView text;
    private final ColorBar colorBar;
    private final TrackSelectView trackSelectView;

    /**
     * Provide the string for multiple tracks.
     */
    private static String getTracksString(int num, Context context) {
        // Passes num both as the plural selector and as the format argument, so 3 yields the
        // plural form with 3 filled in.
        return context.getResources().getQuantityString(R.plurals.EVENT_NUM_TRACKS, num, num);
    }

    private static List<Integer> getColors(List<TrackViewModel> tracks) {
        List<Integer> colors = new ArrayList<>();

        // Tracks without a color are skipped, so the list may be shorter than tracks or empty.
        for (TrackViewModel track : tracks) {
            if (track.hasColor()) {
                colors.add(track.getColor());
            }
        }

        return colors;
    }

    /**
     * Set track(s) to display.
     */
    public void setTracks(List<TrackViewModel> tracks) {
        setColors(getColors(tracks));
        trackSelectView.setTracks(tracks);

        // Two or more tracks show a count; otherwise the single track's name is read at index 0,
        // so the list must hold at least one track.
        if (tracks.size() > 1) {
            setText(getTracksString(tracks.size(), text.getContext()));
        } else {
            setText(tracks.get(0).getName());
        }
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public TrackBar(View parent) {
        container = parent.findViewById(R.id.info_right);
        text = ((TextView) container.findViewById(R.id.tracks_text));
        colorBar = ((ColorBar) container.findViewById(R.id.tracks_bar));
        trackSelectView = new TrackSelectView(container);
    }

    private void setColors(List<Integer> colors) {
        if (colors.isEmpty()) {
            hideColorBar();
        } else {
            showColorBar();
            colorBar.setColors(colors);
        }
    }

    private void showColorBar() {
        colorBar.setVisibility(View.VISIBLE);
    }

    private void hideColorBar() {
        colorBar.setVisibility(View.GONE);
    }

    private void setText(String s) {
        text.setText(s);
    }
}
