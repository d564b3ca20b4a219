/*
 * Bridges the folder view's container callbacks to MenuItemsPersistence. Selection and back
 * navigation are stored there, and whether an item can be selected is decided from the stored menu
 * item.
 */
package com.sydato.android.presenter;

import android.content.Context;

import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.folderview.persistence.ContainerPersistence;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.util.IntentUtils;

public class GuideContainerPresenter implements ContainerPersistence<Long> {
    private final Context context;
    private final MenuItemsPersistence persistence;

    public GuideContainerPresenter(Context context, MenuItemsPersistence persistence) {
        this.context = context;
        this.persistence = persistence;
    }

    @Override
    public boolean isSelectable(Long id) {
        GuideMenuItem menuItem = persistence.getItem(id);

        // An item is selectable only when it exists, neither IntentUtils check hands it to an
        // external app, and FragmentResolver can resolve its URL to a fragment.
        return menuItem != null
                && !IntentUtils.shouldLaunchWithYoutubeApp(context, menuItem)
                && !IntentUtils.shouldLaunchWithGooglePlusApp(menuItem)
                && FragmentResolver.canResolve(menuItem.getUrl(), context);
    }

    @Override
    public boolean back() {
        return persistence.previousItem();
    }

    @Override
    public void setSelectedItem(Long selectedItem) {
        persistence.setCurrentItem(selectedItem);
    }
}
