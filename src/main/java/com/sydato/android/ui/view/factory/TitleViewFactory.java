/*
 * Builds the action-bar title view for one downloaded guide. Menu items are read through both the
 * app-wide session and the guide session, and bundles through the guide session. A presenter
 * combines them with a Picasso instance and guideId, and drives a TitleView bound to the
 * ActionBarSherlock action bar and the drawer layout.
 */
package com.sydato.android.ui.view.factory;

import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundleLocationPersistence;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.presenter.TitleViewPresenter;
import com.sydato.android.ui.view.TitleView;
import com.sydato.android.util.GuideSet;
import com.squareup.picasso.Picasso;

public class TitleViewFactory {

    public TitleView build(SherlockFragmentActivity activity, long guideId) {

        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(activity);

        DaoSession appSession = guidebookDatabase.newAppSession();
        // The int cast uses only the low 32 bits of guideId here, while MenuItemsPersistence and
        // the presenter get the full long.
        com.sydato.android.guide.DaoSession guideSession = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(activity).getSession();


        Picasso picasso = PicassoWithFixedSSL.with(activity);
        GuidePersistence guidePersistence = new GuidePersistence(guideSession);
        MenuItemsPersistence menuItemsPersistence = new MenuItemsPersistence(appSession, guideSession, guideId);
        BundleLocationPersistence bundleLocationPersistence = new BundleLocationPersistence(activity);
        Resources resources = activity.getResources();
        BundlePersistence bundlePersistence = new BundlePersistence(guidePersistence, bundleLocationPersistence, resources);
        TitleViewPresenter titleViewPresenter = new TitleViewPresenter(bundlePersistence, menuItemsPersistence, picasso, guideId);
        ActionBar actionBar = activity.getSupportActionBar();
        // findViewById returns null when the layout has no R.id.folder, so TitleView may receive a
        // null drawer layout.
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.folder);

        return new TitleView(titleViewPresenter, actionBar, drawerLayout);

    }

}
