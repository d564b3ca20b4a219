package com.sydato.android.messaging;

import android.app.Activity;

import com.sydato.android.network.UpdateController;
import com.sydato.android.util.GuideSet;

/**
 * Updates the guide a screen shows when the guide directory has a newer version: quietly when the
 * screen comes up, or when the user asks, with a word when there is none.
 */
public class GuideActivityUpdater {

    private final Activity activity;
    private final long guideId;

    public GuideActivityUpdater(Activity activity, long guideId) {
        this.activity = activity;
        this.guideId = guideId;
    }

    public void updateImplicit() {
        // The id is narrowed to the int that GuideSet keys guides by. False means nothing is said
        // when no newer version exists.
        UpdateController.update(activity, GuideSet.get().getDownloadedWithId((int) guideId), false);
    }

    public void updateExplicit() {
        // True means the user asked, so the user is told when there is nothing newer.
        UpdateController.update(activity, GuideSet.get().getDownloadedWithId((int) guideId), true);
    }
}
