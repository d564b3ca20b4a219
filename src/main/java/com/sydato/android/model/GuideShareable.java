/*
 * Builds share text for a guide by filling the app's string resources with the guide's name, and
 * for the content also with a link built from the app host and guide id.
 */
package com.sydato.android.model;

import android.content.res.Resources;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.Guide;

public class GuideShareable implements Sharer.Shareable {

    private final Resources resources;
    private final Guide guide;

    @Override
    public String getShareMessage() {
        return resources.getString(R.string.SHARE_MESSAGE_CHOOSER, guide.getName());
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.SHARE_MSG_TITLE, guide.getName());
    }

    @Override
    public String getContent() {
        // The app-name phrase resource is filled with the app's own name before being placed in
        // the message.
        String theMobileApp = resources.getString(R.string.APP_NAME_PHRASE,
                resources.getString(R.string.app_name));

        String url = String.format("http://%s/guide/%d/",
                resources.getString(R.string.app_host_http),
                guide.getId());

        return resources.getString(R.string.SMS_SHARE_MSG, theMobileApp, guide.getName(), url);
    }

    public GuideShareable(Resources resources, Guide guide) {
        this.resources = resources;
        this.guide = guide;
    }

}
