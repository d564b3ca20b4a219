package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.annotations.SerializedName;

/**
 * Saves a guide of the directory on the device by downloading its bundle.
 */
public class GuideSaver {

    /** A guide of the directory, as the server describes it. */
    public static class GuideInfo {
        /**
         * The JSON "id" maps to guideId. "private" is a Java keyword, so it maps to isPrivate.
         */
        @SerializedName("id")
        public int guideId;
        public String productIdentifier;
        public String name;
        public int guideVersion;
        @SerializedName("private")
        public boolean isPrivate;
        @SerializedName("preview")
        public boolean isPreview;
    }

    /** A guide that may be saved. */
    public static class GuideSave {
        public final GuideInfo guideInfo;

        public GuideSave(GuideInfo guideInfo) {
            this.guideInfo = guideInfo;
        }
    }

    private final Context context;

    public GuideSaver(Context context) {
        this.context = context;
    }

    /** Starts the download of the guide's bundle on the main thread. */
    public void save(final GuideSave save) {
        // Posted to the main thread, so save may be called from a background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GuideInfo info = save.guideInfo;
                // Only productIdentifier, guideId and name reach DownloadGuide.
                new DownloadGuide(info.productIdentifier, info.guideId, info.name, context).queue();
            }
        });
    }
}
