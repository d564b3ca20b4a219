/*
 * Builds the guide header for one downloaded guide. Persistence for guide data, venues and bundles
 * is layered over that guide's own database session and fed to a presenter bound to guideId. The
 * presenter is then paired with the activity's R.id.guide_header view.
 */
package com.sydato.android.ui.view.factory;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.persistence.BundleLocationPersistence;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.VenuePersistence;
import com.sydato.android.presenter.GuideHeaderPresenter;
import com.sydato.android.ui.view.GuideHeaderView;
import com.sydato.android.util.GuideSet;

public class GuideHeaderViewFactory {

    public GuideHeaderView build(Activity activity, long guideId) {

        // The guideId is cast to int for the downloaded-guide lookup, which keeps only its low 32
        // bits; the presenter still receives the full long.
        DaoSession daoSession = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(activity).getSession();
        Resources resources = activity.getResources();
        View view = activity.findViewById(R.id.guide_header);

        GuidePersistence guidePersistence = new GuidePersistence(daoSession);
        VenuePersistence venuePersistence = new VenuePersistence(daoSession);
        BundleLocationPersistence bundleLocationPersistence = new BundleLocationPersistence(activity);
        // BundlePersistence reuses the same GuidePersistence that the presenter gets, so both read
        // the same guide session.
        BundlePersistence bundlePersistence = new BundlePersistence(guidePersistence, bundleLocationPersistence, resources);

        GuideHeaderPresenter guideHeaderPresenter = new GuideHeaderPresenter(guidePersistence, venuePersistence, bundlePersistence, guideId);

        return new GuideHeaderView(guideHeaderPresenter, view);

    }

}
