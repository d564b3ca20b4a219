/*
 * Builds the sponsor view shown in an ImageSwitcher for one downloaded guide. Sponsor data is read
 * through both the app-wide session and the guide's own session, and a presenter bound to guideId
 * wraps it. SponsorView also receives bundle persistence, a Picasso instance, the activity
 * observable and the drawer view.
 */
package com.sydato.android.ui.view.factory;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ImageSwitcher;

import com.sydato.android.DaoSession;
import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.appcore.R;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundleLocationPersistence;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SponsorPersistence;
import com.sydato.android.presenter.SponsorViewPresenter;
import com.sydato.android.ui.view.DrawerView;
import com.sydato.android.ui.view.SponsorView;
import com.sydato.android.util.GuideSet;
import com.squareup.picasso.Picasso;

public class SponsorViewFactory {

    public SponsorView build(Activity activity, ActivityDelegate.Observable observable, long guideId, DrawerView drawerView) {

        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(activity);

        DaoSession db = guidebookDatabase.newAppSession();
        // Casting to int keeps only the low 32 bits of guideId for this lookup; the presenter and
        // the view get the full value.
        com.sydato.android.guide.DaoSession downloadedDaoSession = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(activity).getSession();

        SponsorPersistence sponsorPersistence = new SponsorPersistence(db, downloadedDaoSession);

        ImageSwitcher imageSwitcher = (ImageSwitcher) activity.findViewById(R.id.sponsors);
        Resources resources = activity.getResources();
        Picasso picasso = PicassoWithFixedSSL.with(activity);

        SponsorViewPresenter presenter = new SponsorViewPresenter(sponsorPersistence, guideId);

        // Bundle persistence is built from the same guide session that sponsor persistence uses.
        GuidePersistence guidePersistence = new GuidePersistence(downloadedDaoSession);
        BundleLocationPersistence bundleLocationPersistence = new BundleLocationPersistence(activity);
        BundlePersistence bundlePersistence = new BundlePersistence(guidePersistence, bundleLocationPersistence, resources);

        return new SponsorView(activity, bundlePersistence, presenter, picasso, imageSwitcher, observable, guideId, drawerView);

    }

}
