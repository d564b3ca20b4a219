/*
 * Shows one map region selection as a row with a title, a subtitle and an arrow indicator.
 * setSelection stores the selection and its link count, and then refresh chooses the layout from
 * that count. With no links, only the location name is shown and the row cannot be clicked. With
 * one link, the single name is shown over the location name. With more, the location name and
 * count are shown over names joined with commas. Taps pass the stored selection to the listener
 * when one is set.
 */
package com.sydato.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.RegionSelectionEvent;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.util.Util;

/**
 * view class for the google maps location picker screen.
 * a RegionSelection instance is needed to populate this view
 */
public class SelectionView {

    /**
     * listener interface for various responses
     */
    public interface Listener{
        /**
         * callback for user tapping the root region
         * @param selection the complete region selection associated with the view
         */
        void onClick(RegionSelection selection);
    }

    private final View container;
    private final TextView title;
    private final TextView subtitle;
    private final ImageView indicator;
    /**
     * Cached from selection.links.size() on each setSelection, and read only by refresh.
     */
    private int linkCount = 0;
    private Listener listener;

    private RegionSelection selection;

    public SelectionView(View container) {
        this.container = container;
        title = (TextView) container.findViewById(R.id.title);
        subtitle = (TextView) container.findViewById(R.id.subtitle);
        indicator = (ImageView) container.findViewById(R.id.table_row_arrow);
        // clickListener is a field initializer, so it is already assigned when the constructor
        // body runs.
        container.setOnClickListener(clickListener);
    }

    /**
     * callback to receive a region selection
     * @param event a region selection
     */
    public void setSelection(RegionSelectionEvent event){
        // event.regionSelection must be non-null, because its links are read at once.
        this.selection = event.regionSelection;
        this.linkCount = selection.links.size();
        refresh();
    }

    public void show(){
        container.setVisibility(View.VISIBLE);
    }

    public void hide(){
        container.setVisibility(View.GONE);
    }

    /**
     * sets the listener for user responses
     * @param listener the interface to listen to
     */
    public void setListener(Listener listener){
        this.listener = listener;
    }

    private void refresh(){

        // For a location named "Harbor" with 3 links, the title is "Harbor (3)" and the subtitle
        // lists names from getNames(5).
        if (linkCount == 0){
            setClickable(false);
            setText(selection.location.getName(), null);
        } else if (linkCount > 1){
            setClickable(true);
            setText(selection.location.getName() + " (" + linkCount + ")", makeMultipleItemsSubtitle());
        } else {
            setClickable(true);
            setText(selection.getSingleName(), selection.location.getName());
        }
    }

    private void setClickable(boolean clickable){
        container.setClickable(clickable);
        // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift when
        // clickability changes.
        indicator.setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
    }

    private void setText(String title, String subtitle) {
        setViewText(title, this.title);
        setViewText(subtitle, this.subtitle);
    }

    private String makeMultipleItemsSubtitle(){
        return Util.joinCollection(", ", selection.getNames(5));
    }

    private boolean hasListener(){
        return listener != null;
    }

    /**
     * A null or empty text hides its view entirely.
     */
    private static void setViewText(String text, TextView view) {
        if (TextUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps made before any selection arrives, or with no listener set, do nothing.
            if (hasListener() && selection != null){
                listener.onClick(selection);
            }
        }
    };

}
