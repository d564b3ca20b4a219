package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.util.GuideSet;

/**
 * Opens an address within a guide. A guide that is not on the device is downloaded first, and
 * then opened at the address.
 */
public abstract class GuideUriLauncher extends UriLauncher<GuideUri> {

    /**
     * Set by validateInternal; getLaunchObject returns null until then.
     */
    private GuideUri guideUri;

    protected GuideUriLauncher(String gbUri) {
        super(gbUri);
    }

    /**
     * Throws ValidationException when this launcher cannot open the parsed address.
     */
    protected abstract void validateUri(GuideUri guideUri);

    protected abstract Intent getBaseIntentGuideExists(GuideUri guideUri, Context context);

    @Override
    protected void validateInternal(String gbUri, Context context) {
        guideUri = GuideUri.parse(gbUri);
        validateUri(guideUri);
    }

    @Override
    protected GuideUri getLaunchObject() {
        return guideUri;
    }

    @Override
    protected Intent getBaseIntent(GuideUri guideUri, Context context) {
        // Looked up by id among the downloaded guides only.
        if (GuideSet.get().getDownloadedWithId(guideUri.guideId) != null) {
            return getBaseIntentGuideExists(guideUri, context);
        }
        // The address goes with the download so the guide opens at it once downloaded.
        return InitialActivity.makeDownloadIntent(context, guideUri.guideId, gbUri);
    }
}
