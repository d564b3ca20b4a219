/*
 * Rotates sponsor images in an ImageSwitcher while a drawer is open, showing one presenter item at
 * a time. start() and refresh() form a timed chain. Each shown item posts a Refresh that calls
 * refresh() again after the item's duration, until stop(), a closed drawer or an empty presenter
 * ends it. The activity's pause and resume drive stop() and start(), and a tap opens the URL of
 * the item shown last.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.folderview.view.PicassoImageSourceFactory;
import com.sydato.android.model.SponsorViewItem;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.presenter.SponsorViewPresenter;
import com.sydato.android.ui.picasso.ImageSwitcherTarget;
import com.sydato.android.util.AnalyticsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class SponsorView {

    private final Context context;
    private final BundlePersistence bundlePersistence;
    private final Picasso picasso;
    private final SponsorViewPresenter presenter;
    private final ImageSwitcher imageSwitcher;
    private final long guideId;
    private final DrawerView drawerView;

    /**
     * The Refresh posted by the most recent show(); stop() cancels this one through
     * removeCallbacks.
     */
    private Refresh nextRefresh;

    /**
     * True while the refresh chain is live; start() checks it so that a second call does not begin
     * a parallel chain.
     */
    private boolean run = false;
    private SponsorViewItem currentItem = null;

    /**
     * Registered with the activity in the constructor, so pausing halts the rotation and resuming
     * restarts it if the drawer is open.
     */
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        @Override public void onPause() {
            stop();
        }

        @Override public void onResume() {
            start();
        }
    };

    public SponsorView(
        Context context,
        BundlePersistence bundlePersistence,
        SponsorViewPresenter presenter,
        Picasso picasso,
        ImageSwitcher imageSwitcher,
        ActivityDelegate.Observable activityObservable,
        long guideId,
        DrawerView drawerView
    ) {
        this.context = context;
        this.bundlePersistence = bundlePersistence;
        this.picasso = picasso;
        this.presenter = presenter;
        this.imageSwitcher = imageSwitcher;
        this.guideId = guideId;
        this.drawerView = drawerView;

        activityObservable.register(activityDelegate);
        // clickListener is a field declared below, but field initializers run before the
        // constructor body, so it is already set here.
        imageSwitcher.setOnClickListener(clickListener);
    }

    public void start() {
        // Does nothing while already running or while the drawer is closed; the rotation then
        // waits for the next call.
        if (!run && drawerView.isDrawerOpen()) {
            run = true;
            refresh();
        }
    }

    public void stop() {
        if (run) {
            run = false;
            imageSwitcher.removeCallbacks(nextRefresh);
        }
    }

    private void refresh() {
        // A Refresh already posted can fire after the drawer closes; this check stops the chain
        // there without showing anything, and a later start() begins it again.
        if (run && drawerView.isDrawerOpen()) {
            SponsorViewItem item = presenter.next();

            // An empty presenter ends the chain and collapses the switcher, and no further Refresh
            // is posted.
            if (item == null) {
                run = false;
                hide();
            } else {
                show(item);
            }
        } else {
            run = false;
        }
    }

    private void show(SponsorViewItem item) {
        int duration = item.duration;
        String image = item.image;

        ImageSource<ImageSwitcher> source = getSource(image);

        // When no source is returned the previous image stays, but the timer, visibility and
        // impression below still run.
        if (source != null) {
            source.set(imageSwitcher);
        }

        nextRefresh = new Refresh(this);

        // Duration is in seconds: a duration of 5 posts the next refresh 5000 ms later.
        imageSwitcher.postDelayed(nextRefresh, duration * 1000);

        if (imageSwitcher.getVisibility() != View.VISIBLE) {
            imageSwitcher.setVisibility(View.VISIBLE);
        }

        // Kept for the click listener, which opens this item's URL.
        currentItem = item;

        AnalyticsUtil.trackSponsorImpression(context, item.sponsorId);
    }

    private void hide() {
        if (imageSwitcher.getVisibility() != View.GONE) {
            imageSwitcher.setVisibility(View.GONE);
        }
    }

    private ImageSource<ImageSwitcher> getSource(String image) {
        // Resolves the image name for this guide; the first callback sets a bundled resource id,
        // and the second loads through Picasso into the switcher via ImageSwitcherTarget.
        return bundlePersistence.getImage(
            picasso,
            new BundlePersistence.SetResource<ImageSwitcher>() {
                @Override public void setResource(ImageSwitcher target, int resource) {
                    target.setImageResource(resource);
                }
            },
            new PicassoImageSourceFactory.Into<ImageSwitcher>() {
                @Override public void into(RequestCreator creator, ImageSwitcher target) {
                    creator.into(new ImageSwitcherTarget(target));
                }
            },
            null,
            guideId,
            image
        );
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (currentItem == null || TextUtils.isEmpty(currentItem.url)) {
                return;
            }

            launchUrl(currentItem.url);
            AnalyticsUtil.trackSponsorClick(context, currentItem.sponsorId);
        }
    };

    private void launchUrl(String url) {
        Context context = imageSwitcher.getContext();

        // Any failure to launch is caught and reported with a long toast instead of propagating
        // out of the click.
        try {
            UriLauncher.launch(url, context);
        } catch (Exception e) {
            Toast.makeText(context, Build.getStringModNotSupported(context), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds the view only weakly, so a posted delayed callback does not keep it alive; if the view
     * has been collected, run() does nothing.
     */
    private static class Refresh implements Runnable {
        private final WeakReference<SponsorView> viewRef;

        @Override public void run() {
            SponsorView view = viewRef.get();

            if (view != null) {
                view.refresh();
            }
        }

        private Refresh(SponsorView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }
}
