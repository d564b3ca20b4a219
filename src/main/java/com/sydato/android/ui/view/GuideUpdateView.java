/*
 * Shows update progress for one guide over the activity window and restarts the activity when the
 * update finishes. It registers with the default EventBus on construction and unregisters when the
 * activity is destroyed, through its ActivityDelegate observer. Events for other guides are
 * ignored. refresh points UpdateController at this guide's product identifier and then starts an
 * implicit update through GuideActivityUpdater.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.network.UpdateController;
import com.sydato.android.util.GuideSet;

import de.greenrobot.event.EventBus;

public class GuideUpdateView {
    private final Activity activity;
    private final GuideActivityUpdater updater;
    private final UpdateProgressBar updateProgressBar = new UpdateProgressBar();
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        @Override
        public void onDestroy() {
            // Unregistering stops event delivery to a destroyed activity.
            EventBus.getDefault().unregister(GuideUpdateView.this);
        }
    };
    private final long guideId;

    public GuideUpdateView(Activity activity, ActivityDelegate.Observable activityObservable, long guideId) {
        this.activity = activity;
        this.updater = new GuideActivityUpdater(activity, guideId);
        this.guideId = guideId;
        activityObservable.register(activityDelegate);
        // The view stays subscribed from construction until the activity's onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, so the progress bar can be
     * changed directly.
     */
    public void onEventMainThread(GuideUpdateProgress event) {
        // The guide id is narrowed to int for matching, as it is in refresh.
        if (event.matches((int) guideId)) {
            showUpdateProgress(event.progress, event.total);
        }
    }

    public void onEventMainThread(GuideUpdateFinished event) {
        if (event.matches((int) guideId)) {
            hideUpdateProgress();
            restart();
        }
    }

    public void refresh() {
        String productIdentifier = GuideSet.get().getDownloadedWithId((int) guideId).getProductIdentifier();
        UpdateController.setUpdateProgressBar(activity, productIdentifier);
        updater.updateImplicit();
    }

    private void showUpdateProgress(int progress, int total) {
        updateProgressBar.show(activity.getWindow());
        updateProgressBar.setProgress(progress, total);
    }

    private void hideUpdateProgress() {
        updateProgressBar.hide();
    }

    /**
     * Relaunches the activity with its own intent. Transitions are disabled before and after
     * finish and FLAG_ACTIVITY_NO_ANIMATION is set, so the reload runs without animation.
     */
    private void restart() {
        Intent intent = activity.getIntent();

        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.finish();

        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }
}
