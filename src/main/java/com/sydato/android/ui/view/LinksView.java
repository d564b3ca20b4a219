/*
 * Rebuilds the links section from a LinksViewModel. Each update clears the container and inflates
 * one LinkCategoryView per category, in the model's order. The parent passed in must be a
 * ViewGroup, because it is cast and used as the container.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.model.LinkCategory;
import com.sydato.android.model.LinksViewModel;
import com.sydato.android.model.SmartObserver;

public class LinksView implements SmartObserver<LinksViewModel> {
    private final ViewGroup container;
    private final LayoutInflater inflater;

    @Override
    public void update(LinksViewModel data) {
        container.removeAllViews();

        for (LinkCategory category : data.getLinkCategories()) {
            LinkCategoryView linkCategory = LinkCategoryView.inflate(inflater, container);
            linkCategory.setCategory(category);
        }
    }

    public LinksView(View parent) {
        this.container = (ViewGroup) parent;
        this.inflater = LayoutInflater.from(parent.getContext());
    }
}
