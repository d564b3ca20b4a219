package com.sydato.android.network;

import android.content.Context;

import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Asks the guide directory for what it takes to download a guide.
 */
public abstract class GuideDownloadBuilder {

    /** The directory could not say; the message tells why. */
    public static class BuildDownloadError extends RuntimeException {
        public BuildDownloadError(String message) {
            super(message);
        }
    }

    /**
     * Paths are relative to the base of the adapter that ApiUtil builds.
     */
    interface DirectoryApi {
        @GET("/guides/{id}")
        GuideSaver.GuideInfo getGuide(@Path("id") int guideId);

        @GET("/redeem/{code}")
        GuideSaver.GuideInfo redeem(@Path("code") String code);
    }

    protected final DirectoryApi api;

    protected GuideDownloadBuilder(Context context) {
        api = ApiUtil.newAdapter(context).create(DirectoryApi.class);
    }

    /** A 404 means the directory has no such guide or code; other failures are errors. */
    protected static boolean isNotFound(RetrofitError e) {
        // getResponse is null when no HTTP response came, as on network errors; those are not a
        // 404.
        return e.getResponse() != null && e.getResponse().getStatus() == 404;
    }

    /** What the directory says of the guide. */
    public abstract GuideSaver.GuideInfo getGuideInfo();

    /**
     * Wraps the info as it is. PublicGuideDownloadBuilder checks it first.
     */
    public GuideSaver.GuideSave build(GuideSaver.GuideInfo info) {
        return new GuideSaver.GuideSave(info);
    }
}
