package com.sydato.android.persistence;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Answers of the guide directory kept on disk by key. Entries older than a day are dropped when
 * the app starts.
 */
public class StoreCache {

    private static final long MAX_AGE = 24L * 60 * 60 * 1000;
    private static File directory;

    public static void initialize(Context context) {
        directory = new File(context.getCacheDir(), "store");
        directory.mkdirs();
        File[] entries = directory.listFiles();
        for (File entry : entries == null ? new File[0] : entries) {
            if (System.currentTimeMillis() - entry.lastModified() > MAX_AGE) {
                FileUtils.deleteQuietly(entry);
            }
        }
    }
}
