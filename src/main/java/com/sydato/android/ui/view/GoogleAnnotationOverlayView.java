/*
 * Balloon view shown on the map for a tapped item. It inflates the balloon layout, shows the
 * item's title and HTML snippet, and turns the image button into a link to a detail screen.
 * setDataObject stores the object behind the balloon and shows or hides the button, and setData
 * fills the texts from the OverlayItem. The guide used to build detail intents is held in a static
 * field set through setConvention, so it must be set before the button is clicked.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.sydato.android.app.activity.EventActivity;
import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Event;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.model.POI;
import com.sydato.android.model.kml.KMLPlacemark;

public class GoogleAnnotationOverlayView extends FrameLayout {

    public LinearLayout layout;
    private TextView title;
    private TextView snippet;
    /**
     * Shared by all balloons; it is read on click to build the GuideParams extras.
     */
    private static GuideSummary mGuideSummary;
    /**
     * Object behind the balloon, read when the button is clicked; its type picks the destination
     * screen.
     */
    public Object obj;

    public GoogleAnnotationOverlayView(final Context context, int balloonBottomOffset) {
        super(context);
        // The bottom padding lifts the balloon content by the given offset above its anchor point.
        setPadding(10, 0, 10, balloonBottomOffset);
        layout = new LinearLayout(context);
        layout.setVisibility(VISIBLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate returns that root, so v is the LinearLayout and every
        // lookup searches inside it.
        View v = inflater.inflate(R.layout.google_balloon_overlay, layout);
        title = (TextView) v.findViewById(R.id.balloon_item_title);
        snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);

        ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent exhibitorDetailIntent;
                // Integer.parseInt needs mGuideSummary to be set and its id to be a decimal
                // number; otherwise the click throws.
                if (obj instanceof POI) {

                    exhibitorDetailIntent = new Intent(v.getContext(), PoiActivity.class);
                     new GuideParams(Integer.parseInt(mGuideSummary.id)).setAsExtras(exhibitorDetailIntent);
                    // The id is passed as a string; for example, POI id 42 becomes "42".
                    exhibitorDetailIntent.putExtra("id", ""+((POI) obj).id);
                    exhibitorDetailIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(exhibitorDetailIntent);
                }
                else if (obj instanceof Event) {

                    // Unlike the POI branch, no REORDER_TO_FRONT flag is added here.
                    exhibitorDetailIntent = new Intent(v.getContext(), EventActivity.class);
                    new GuideParams(Integer.parseInt(mGuideSummary.id)).setAsExtras(exhibitorDetailIntent);
                    exhibitorDetailIntent.putExtra("id", ""+((Event) obj).id);
                    context.startActivity(exhibitorDetailIntent);
                }
                else if (obj instanceof KMLPlacemark) {
                    // Placemarks have no detail screen, so the clicked button is hidden instead.
                    v.findViewById(R.id.close_img_button).setVisibility(View.GONE);
                }
                else {
                    // Any other object, null included, opens PoiActivity with only the guide
                    // extras and no item id.
                    exhibitorDetailIntent = new Intent(v.getContext(), PoiActivity.class);
                    new GuideParams(Integer.parseInt(mGuideSummary.id)).setAsExtras(exhibitorDetailIntent);

                    exhibitorDetailIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(exhibitorDetailIntent);

                }

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        addView(layout, params);

    }

    public static void setConvention(GuideSummary g) {
        mGuideSummary = g;
    }

    /**
     * A null title or snippet hides that view. The snippet is parsed as HTML, so tags in it are
     * rendered rather than shown as text.
     */
    public void setData(OverlayItem item) {
        layout.setVisibility(VISIBLE);
        if (item.getTitle() != null) {
            title.setVisibility(VISIBLE);
            title.setText(item.getTitle());
        } else {
            title.setVisibility(GONE);
        }
        if (item.getSnippet() != null) {

            snippet.setVisibility(VISIBLE);
            snippet.setText(Html.fromHtml(item.getSnippet()));
        } else {
            snippet.setVisibility(GONE);
        }
    }

    /**
     * Must run before a click for the button to act on the new object. Placemarks hide the button,
     * and every other value, null included, shows it.
     */
    public void setDataObject(Object o) {
        obj = o;
        if (o instanceof KMLPlacemark) {
            ImageView close = (ImageView) layout.findViewById(R.id.close_img_button);
            if (close != null) {
                close.setVisibility(GONE);
            }
        }
        else {
            ImageView close = (ImageView) layout.findViewById(R.id.close_img_button);
            if (close != null) {
                close.setVisibility(View.VISIBLE);
            }
        }
    }

}
