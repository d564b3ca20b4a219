package com.sydato.android.model;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * The guide a screen shows, carried in its intent extras or fragment arguments as "guideId".
 */
public class GuideParams {

    private static final String KEY_GUIDE_ID = "guideId";

    private final int guideId;

    public GuideParams(int guideId) {
        this.guideId = guideId;
    }

    public GuideParams(Bundle bundle) {
        // Gives -1 when the bundle has no guide id.
        this.guideId = bundle.getInt(KEY_GUIDE_ID, -1);
    }

    public void setAsExtras(Intent intent) {
        // Written as an int under the same key the Bundle constructor reads.
        intent.putExtra(KEY_GUIDE_ID, guideId);
    }

    /** The downloaded guide; null when it is not on the device. */
    public Guide getGuide() {
        // Looks only among downloaded guides.
        return GuideSet.get().getDownloadedWithId(guideId);
    }
}
