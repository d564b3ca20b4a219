package com.sydato.android.network;

import android.content.Context;

import retrofit.RetrofitError;

/**
 * The download of a public guide, by its id.
 */
public class PublicGuideDownloadBuilder extends GuideDownloadBuilder {

    /** The guide can only be had with a redeem code. */
    public static class PrivateGuideException extends RuntimeException {
    }

    private final int guideId;

    public PublicGuideDownloadBuilder(int guideId, Context context) {
        super(context);
        this.guideId = guideId;
    }

    @Override
    public GuideSaver.GuideInfo getGuideInfo() {
        try {
            return api.getGuide(guideId);
        } catch (RetrofitError e) {
            // Both an unknown guide and any other failure surface as BuildDownloadError.
            throw new BuildDownloadError(isNotFound(e) ? "No guide " + guideId + "." : e.getMessage());
        }
    }

    public GuideSaver.GuideSave build() {
        GuideSaver.GuideInfo info = getGuideInfo();
        // A private guide is refused here; it needs PrivateGuideDownloadBuilder and a redeem code.
        if (info.isPrivate) {
            throw new PrivateGuideException();
        }
        return build(info);
    }
}
