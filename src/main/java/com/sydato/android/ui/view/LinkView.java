/*
 * Displays one link row (image, title, subtitle and a highlight that depends on position) and
 * opens the link when tapped. setLink stores the link and must run before any click, because
 * onClick reads that field. A click goes to the native Google+ launcher when the build allows it
 * and the URI is a Google+ URL. Otherwise, if the link has a URI, the click starts an intent from
 * UriLauncher with the link's title added.
 */
package com.sydato.android.ui.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.Link;

import java.util.HashMap;
import java.util.Map;

public class LinkView implements View.OnClickListener {
    /**
     * Maps a link's position in its group to a highlight drawable, so top, bottom, middle and lone
     * rows each get their matching background.
     */
    private final static Map<Integer, Integer> HIGHLIGHT_MAP = new HashMap<Integer, Integer>() {
        {
            put(Link.TOP, R.drawable.object_link_highlight_top_cap_xml);
            put(Link.BOTTOM, R.drawable.object_link_highlight_bottom_cap_xml);
            put(Link.SOLO, R.drawable.object_link_highlight_solo_xml);
            put(Link.MIDDLE, R.drawable.object_link_highlight_mid_xml);
        }
    };
    private final ImageView image;
    private final View imageCover;
    private final TextView title;
    private final TextView subtitle;
    private final View highlight;
    private final View bottomSeperator;

    /**
     * Set by setLink and null until then.
     */
    private Link link;

    public static LinkView inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.view_details_link, parent, false);
        parent.addView(v);

        return new LinkView(v);
    }

    @Override
    public void onClick(View v) {
        // Open Google+ links natively when supported
        if (Build.isNativeGooglePlusURL(v.getContext()) && LinkLauncher.isGooglePlusUrl(link.getGbUri())) {
            LinkLauncher.launchGooglePlus(v.getContext(), link.getGbUri());
        } else if (link.hasGbUri()) {
            Intent loadInternal = UriLauncher.getIntent(link.getGbUri(), v.getContext());
            // The link title travels with the intent under the key "title".
            loadInternal.putExtra("title", link.getTitle());
            v.getContext().startActivity(loadInternal);
        }
    }

    public void setLink(Link link) {
        this.link = link;

        // The image and its cover always share the same visibility.
        image.setVisibility(link.hasImage() ? View.VISIBLE : View.GONE);
        imageCover.setVisibility(link.hasImage() ? View.VISIBLE : View.GONE);
        image.setImageURI(link.getImage());

        title.setText(link.getTitle());

        subtitle.setVisibility(!link.hasSubtitle() ? View.GONE : View.VISIBLE);
        subtitle.setText(link.getSubtitle());

        highlight.setBackgroundResource(HIGHLIGHT_MAP.get(link.getPosition()));

        // Only bottom and lone rows hide the separator; setLink never makes it visible again, so
        // once hidden it stays hidden on this view.
        if (link.getPosition() == Link.BOTTOM || link.getPosition() == Link.SOLO) {
            bottomSeperator.setVisibility(View.GONE);
        }
    }

    private LinkView(View v) {
        this.image = (ImageView) v.findViewById(R.id.linkedObjImage);
        this.imageCover = v.findViewById(R.id.linkedObjImageCover);
        this.title = (TextView) v.findViewById(R.id.linkedObjTitle);
        this.subtitle = (TextView) v.findViewById(R.id.linkedObjSubTitle);
        this.highlight = v.findViewById(R.id.highlight);
        // The whole row is the click target, handled by this object's onClick.
        v.setOnClickListener(this);
        this.bottomSeperator = v.findViewById(R.id.bottomSeperator);
    }
}
