/*
 * Lets the user pick an album photo from the gallery or from any camera app, then sends it to a
 * caption screen. uploadPhoto opens a chooser and creates a temp file that cameras write into. The
 * host fragment routes results to handleActivityResult. The first result opens
 * PhotoCaptionActivity; the second refreshes the album. outFile is non-null while a pick is in
 * progress, and saveState/restoreState carry it across host recreation.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.PhotoCaptionActivity;
import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.model.Album;
import com.sydato.android.util.Guide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploader {

    /**
     * The first three keys name the extras sent to the caption screen; KEY_OUT_FILE keys the saved
     * instance state.
     */
    private static final String KEY_PI = "prodIdent", KEY_ALBUM = "album", KEY_URI = "uri", KEY_OUT_FILE = "outFile";

    /**
     * These two request codes tell handleActivityResult whether a result came from the picker or
     * from the caption screen.
     */
    private static final int REQUEST_CODE = 10;
    private static final int REQUEST_CODE_CAPTION = 20;

    /**
     * The gallery intent is the chooser's main target, and each camera activity is added as an
     * extra initial entry. If no camera app exists, the chooser offers the gallery alone.
     */
    private static Intent getChooserIntent(Context context, Uri outFile) {
        List<Intent> cameraIntents = getCameraIntents(context, outFile);
        Intent chooserIntent = Intent.createChooser(getGalleryIntent(), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{ }));
        return chooserIntent;
    }

    /**
     * Creates one explicit copy of the capture intent for each activity that resolves it. Each
     * copy is told to write into outFile.
     */
    private static List<Intent> getCameraIntents(Context context, Uri outFile) {
        List<Intent> cameraIntents = new ArrayList<Intent>();

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        for(ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
            cameraIntents.add(intent);
        }

        return cameraIntents;
    }

    private static Intent getGalleryIntent() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        return galleryIntent;
    }

    /**
     * Prefers the external cache and falls back to the internal cache when the external one is
     * unavailable. The file is named gb_<random>.tmp. An IOException is rethrown unchecked.
     */
    private static Uri getOutFileUri(Context context) {
        try {
            File outDir = context.getExternalCacheDir();

            if (outDir == null)
                outDir = context.getCacheDir();

            File outFile = File.createTempFile("gb_", ".tmp", outDir);

            return Uri.fromFile(outFile);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null intent or a null data URI is treated as a camera result, so the photo is read from
     * outFile instead.
     */
    private static boolean isCameraResult(Intent data) {
        return data == null || data.getData() == null ||
                data.getData().equals(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    private final Guide guide;
    private final Album album;

    private Uri outFile;

    public PhotoUploader(Guide guide, Album album) {
        this.guide = guide;
        this.album = album;
    }

    /**
     * Returns false without launching anything while an earlier pick is still pending. The target
     * must be attached to an activity.
     */
    public boolean uploadPhoto(Fragment target) {
        if ((outFile != null))
            return false;

        Context context = target.getActivity();
        outFile = getOutFileUri(context);
        Intent intent = getChooserIntent(context, outFile);
        target.startActivityForResult(intent, REQUEST_CODE);
        return true;
    }

    /** Keeps the camera's output file, so a host recreated while the camera is open reads it. */
    public void saveState(Bundle state) {
        state.putParcelable(KEY_OUT_FILE, outFile);
    }

    /**
     * A null bundle, as on a fresh start, leaves outFile unchanged.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            outFile = state.getParcelable(KEY_OUT_FILE);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, AlbumFragment target) {
        // The picker handler is tried first, and the second runs only if the first did not match.
        // The method returns true when either request code was recognised.
        return handlePhotoReceived(requestCode, resultCode, data, target) || handlePhotoUploaded(requestCode, resultCode, data, target);
    }

    private boolean handlePhotoReceived(int requestCode, int resultCode, Intent data, AlbumFragment target) {
        if (REQUEST_CODE != requestCode)
            return false;

        if (resultCode == Activity.RESULT_OK)
            uploadPhoto(data, target);

        // Runs after uploadPhoto because getImageUri reads outFile. Clearing it on any picker
        // result, including a cancel, lets the next uploadPhoto proceed.
        outFile = null;
        return true;
    }

    private boolean handlePhotoUploaded(int requestCode, int resultCode, Intent data, AlbumFragment target) {
        if (REQUEST_CODE_CAPTION != requestCode)
            return false;

        // A cancelled caption screen still counts as handled, but the album is not refreshed.
        if (resultCode == Activity.RESULT_OK)
            target.refresh();

        return true;
    }

    private void uploadPhoto(Intent data, AlbumFragment target) {
        String imageUri = getImageUri(data);
        startCaptionActivity(imageUri, target);
    }

    private String getImageUri(Intent data) {
        // For example, a gallery pick passes its own content URI, while a camera shot passes the
        // file URI of the gb_ temp file.
        return isCameraResult(data) ? outFile.toString() : data.getData().toString();
    }

    /**
     * The album id is sent as a string, and the caption screen's result returns under
     * REQUEST_CODE_CAPTION.
     */
    private void startCaptionActivity(String imageUri, AlbumFragment target) {
        Intent intent = new Intent(target.getActivity(), PhotoCaptionActivity.class);
        intent.putExtra(KEY_URI, imageUri);
        intent.putExtra(KEY_PI, guide.getProductIdentifier());
        intent.putExtra(KEY_ALBUM, String.valueOf(album.id));
        target.startActivityForResult(intent, REQUEST_CODE_CAPTION);
    }
}
