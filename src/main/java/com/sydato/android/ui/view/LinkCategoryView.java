/*
 * Shows one link category: an optional title above a list of LinkView rows, one per link. inflate
 * attaches the new layout to the parent itself before wrapping it, so callers get a view that is
 * already in place.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Link;
import com.sydato.android.model.LinkCategory;

public class LinkCategoryView {
    private final TextView titleView;
    private final ViewGroup linkContainer;
    private final LayoutInflater inflater;

    public static LinkCategoryView inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false and adding the view afterwards keeps v as the inflated
        // root instead of the parent.
        View v = inflater.inflate(R.layout.view_details_linkcategory, parent, false);
        parent.addView(v);

        return new LinkCategoryView(v);
    }

    public void setCategory(LinkCategory category) {
        titleView.setVisibility(category.hasTitle() ? View.VISIBLE : View.GONE);
        titleView.setText(category.getTitle());

        // Clearing first lets setCategory run again on the same view without duplicating rows; a
        // category with no links leaves the container empty.
        linkContainer.removeAllViews();

        for (Link link : category.getLinks()) {
            LinkView linkView = LinkView.inflate(inflater, linkContainer);
            linkView.setLink(link);
        }
    }

    public LinkCategoryView(View v) {
        this.titleView = (TextView) v.findViewById(R.id.linkedViewTitle);
        this.linkContainer = (ViewGroup) v.findViewById(R.id.linkContainer);
        this.inflater = LayoutInflater.from(v.getContext());
    }
}
