/*
 * Supplies the content pane's fragment data as the URL of the menu item that MenuItemsPersistence
 * holds as current, or null when no item is current.
 */
package com.sydato.android.presenter;

import com.sydato.android.folderview.presenter.FragmentPresenter;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.MenuItemsPersistence;

public class GuideFragmentPresenter implements FragmentPresenter<String> {
    private final MenuItemsPersistence persistence;

    public GuideFragmentPresenter(MenuItemsPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public String getCurrentFragmentData() {
        GuideMenuItem menuItem = persistence.getCurrentItem();
        return menuItem == null ? null : menuItem.getUrl();
    }
}
