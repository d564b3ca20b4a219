/*
 * Checks the guide directory for a newer version of a guide and, if one exists, downloads the
 * bundle again. A controller for each running update listens on the Bus for save events and posts
 * progress. update reads the directory's version in a Task. If the directory's version is higher,
 * a controller is registered in RUNNING and on the Bus before the download is queued, so no save
 * event is missed. The controller's event handlers follow the download's size, progress and
 * outcome, and finish removes it from RUNNING and the Bus.
 */
package com.sydato.android.network;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveEvent;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Updates guides on the device: when the guide directory has a higher version of a guide, its
 * bundle is downloaded again over the old one, and the update's progress is posted for the
 * guide's screens.
 */
public class UpdateController {

    /**
     * Running updates keyed by product identifier; an entry is added when a download is queued and
     * removed when it completes or fails.
     */
    private static final Map<String, UpdateController> RUNNING = new HashMap<String, UpdateController>();

    private final Context context;
    private final int guideId;
    private final String productIdentifier;
    /**
     * -1 until a GuideSizeReceived event gives the download size.
     */
    private int size = -1;
    private int progress;

    public static void update(final Context context, final Guide guide, final boolean explicit) {
        // Returns when there is no guide or an update of the same product identifier is already in
        // RUNNING.
        if (guide == null || RUNNING.containsKey(guide.getProductIdentifier())) {
            return;
        }
        final GuideDownloadBuilder.DirectoryApi api =
            ApiUtil.newAdapter(context).create(GuideDownloadBuilder.DirectoryApi.class);
        new Task<GuideSaver.GuideInfo>() {
            @Override
            protected GuideSaver.GuideInfo execute() {
                try {
                    return api.getGuide(guide.getGuideId());
                } catch (RetrofitError e) {
                    // Any failure gives a null result, which onPostExecute treats as no data.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                // A null local version counts as 0, so any version the directory reports above 0
                // starts an update.
                Integer version = guide.getSummary().guideVersion;
                // With local version 3, directory version 4 starts a download; directory version 3
                // does not, and only an explicit request then shows a toast.
                if (hasResult() && getResult().guideVersion > (version == null ? 0 : version)) {
                    // The controller keeps the application context, because it lives as long as
                    // the download.
                    UpdateController controller = new UpdateController(guide, context.getApplicationContext());
                    RUNNING.put(guide.getProductIdentifier(), controller);
                    // Registering before the download is queued means the first size and progress
                    // events reach the controller.
                    Bus.register(controller);
                    new DownloadGuide(guide.getProductIdentifier(), guide.getGuideId(), guide.getName(), context).queue();
                } else if (explicit) {
                    // A result that is not newer shows GUIDE_UP_TO_DATE; no result at all shows
                    // NO_DATA_CONNECTION.
                    Toast.makeText(context, hasResult() ? R.string.GUIDE_UP_TO_DATE : R.string.NO_DATA_CONNECTION,
                        Toast.LENGTH_SHORT).show();
                }
            }
        }.queue();
    }

    /** Shows the progress of a running update of the guide on a screen that opens meanwhile. */
    public static void setUpdateProgressBar(Activity activity, String productIdentifier) {
        UpdateController controller = RUNNING.get(productIdentifier);
        if (controller != null) {
            // Posts the stored progress again so a screen opened after the last event can show it.
            controller.postProgress();
        }
    }

    private UpdateController(Guide guide, Context context) {
        this.context = context;
        this.guideId = guide.getGuideId();
        this.productIdentifier = guide.getProductIdentifier();
    }

    private boolean isMine(GuideSaveEvent event) {
        // Every registered controller receives every save event, so events for other guides'
        // downloads are ignored here.
        return productIdentifier.equals(event.productIdentifier);
    }

    private void postProgress() {
        new GuideUpdateProgress(guideId, progress, size).post();
    }

    public void onEventMainThread(GuideSizeReceived event) {
        if (isMine(event)) {
            // The size is stored so later progress posts carry it too.
            size = event.size;
            postProgress();
        }
    }

    public void onEventMainThread(GuideSaveProgress event) {
        if (isMine(event)) {
            // Each progress event carries the bytes downloaded so far, which replaces the stored
            // value.
            progress = event.downloaded;
            postProgress();
        }
    }

    public void onEventMainThread(GuideSaveComplete event) {
        if (isMine(event)) {
            // Unregisters first, so no other save event for this guide is handled while the
            // database is reopened.
            finish();
            // Reopens the guide database from the saved guide's path so later reads use the new
            // bundle.
            GuideDatabase.reopenDatabase(event.guide.getDatabasePath(), context);
            new GuideUpdateFinished(guideId).post();
        }
    }

    public void onEventMainThread(GuideSaveFailed event) {
        if (isMine(event)) {
            // A failed save only removes the controller; no finished or failed message is posted
            // from here.
            finish();
        }
    }

    private void finish() {
        // Removing the entry lets a later update of the same guide start.
        RUNNING.remove(productIdentifier);
        Bus.unregister(this);
    }
}
