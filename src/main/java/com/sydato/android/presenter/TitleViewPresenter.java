/*
 * Builds the action-bar icon and title for one guide, for each drawer state. Icons come from image
 * files in the guide's stored bundle and are loaded into the action bar through Picasso. The title
 * is the name of the current menu item. With the drawer open, the guide's theme image is shown
 * with no title, and the app's own logo drawable is used if the bundle has no such file. With the
 * drawer closed or absent, the guide's logo file and the current item's name are used, and either
 * may be null.
 */
package com.sydato.android.presenter;

import com.actionbarsherlock.app.ActionBar;
import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.folderview.view.PicassoImageSourceFactory;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.ui.picasso.ActionBarIconTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class TitleViewPresenter {

    private final BundlePersistence bundlePersistence;
    private final MenuItemsPersistence menuItemsPersistence;
    private final Picasso picasso;
    private final long guideId;

    /**
     * Layouts without a drawer show the same icon and title as the closed-drawer state.
     */
    public TitleViewItem getItemNoDrawer() {
        return getItemDrawerClosed();
    }

    public TitleViewItem getItemDrawerOpen() {
        ImageSource<ActionBar> icon = getBundleIcon(GUIDE_THEME);
        if (icon == null) {
            icon = appIcon;
        }
        return new TitleViewItem(icon, null);
    }

    public TitleViewItem getItemDrawerClosed() {
        // There is no fallback here, so if the bundle has no logo file the item's icon is null.
        ImageSource<ActionBar> icon = getBundleIcon(GUIDE_ICON);
        String title = getCurrentItemTitle();
        return new TitleViewItem(icon, title);
    }

    /**
     * Fallback icon used only by getItemDrawerOpen; it sets a fixed drawable instead of loading a
     * file.
     */
    private final ImageSource<ActionBar> appIcon = new ImageSource<ActionBar>() {
        @Override
        public void set(ActionBar target) {
            target.setIcon(R.drawable.logo);
        }
    };

    public TitleViewPresenter(BundlePersistence bundlePersistence, MenuItemsPersistence menuItemsPersistence, Picasso picasso, long guideId) {
        this.bundlePersistence = bundlePersistence;
        this.menuItemsPersistence = menuItemsPersistence;
        this.picasso = picasso;
        this.guideId = guideId;
    }

    /**
     * Looks up the named image in this guide's bundle and wraps the file in a Picasso-backed image
     * source that draws into an ActionBarIconTarget for the given action bar. Returns null when
     * the bundle has no file for that name.
     */
    private ImageSource<ActionBar> getBundleIcon(String image) {
        File icon = bundlePersistence.getImageAsFile(guideId, image);
        return icon != null ? new PicassoImageSourceFactory<>(picasso,
                PicassoImageSourceFactory.FILE_LOADER,
                new PicassoImageSourceFactory.Into<ActionBar>() {
                    @Override
                    public void into(RequestCreator requestCreator, ActionBar actionBar) {
                        requestCreator.into(new ActionBarIconTarget(actionBar));
                    }
                }, null).build(icon) : null;
    }

    private String getCurrentItemTitle() {
        GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        // Null when no menu item is current, so the closed-drawer title may be null.
        return currentItem == null ? null : currentItem.getName();
    }

    /**
     * File names looked up inside the guide bundle by getBundleIcon.
     */
    private static final String GUIDE_ICON = "logo.png";
    private static final String GUIDE_THEME = "guide-theme.png";
}
