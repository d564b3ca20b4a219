package com.sydato.android.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * The unpacked bundle of a guide: a folder named by the guide's product identifier, holding
 * guide.db and the guide's images, maps and PDFs.
 */
public class GuideBundle {

    private static final String BUNDLES = "bundles";

    private final File root;

    public GuideBundle(String productIdentifier, Context context) {
        this.root = getGuideBundleRootDirectory(productIdentifier, context);
    }

    public String getFilePath(String name) {
        // name is relative to the bundle folder; the file need not exist.
        return new File(root, name).getAbsolutePath();
    }

    public Bitmap getBitmap(String name) {
        // decodeFile gives null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(getFilePath(name));
    }

    public Uri getFileUri(String name) {
        return Uri.fromFile(new File(root, name));
    }

    public static File getGuideBundleRootDirectory(String productIdentifier, Context context) {
        // The product identifier is the folder name under files/bundles; the folder may not exist.
        return new File(getBundlesDirectory(context), productIdentifier);
    }

    /** The bundle's folder with a trailing separator, so that a relative path can be appended. */
    public static String getGuideBundleRootPath(String productIdentifier, Context context) {
        return getGuideBundleRootDirectory(productIdentifier, context).getAbsolutePath() + File.separator;
    }

    public static File[] getGuideBundleDirectories(Context context) {
        File[] directories = getBundlesDirectory(context).listFiles();
        // listFiles gives null when the folder is missing or unreadable, so an empty array stands
        // in.
        return directories == null ? new File[0] : directories;
    }

    /** Whether the bundles lie on shared storage, where other apps may read their files. */
    public static boolean isGuidesSavedToSDCard(Context context) {
        return getBundlesDirectory(context).getAbsolutePath()
            .startsWith(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static void deleteGuide(String productIdentifier, Context context) {
        // This does not throw when the folder is missing or cannot be deleted.
        FileUtils.deleteQuietly(getGuideBundleRootDirectory(productIdentifier, context));
    }

    private static File getBundlesDirectory(Context context) {
        return new File(context.getFilesDir(), BUNDLES);
    }
}
