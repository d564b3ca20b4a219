package com.sydato.android.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;

/**
 * Asks the device's crop screen to cut a picked image to the shape of a profile photo (square) or
 * a cover (wide) for a fragment; the fragment hands the result on. Without a crop screen, or when
 * the user cancels, the listener hears of the failure with the uncropped file.
 */
public class PhotoCropper {

    /**
     * Differs from PhotoPicker's 10, so one fragment can pass its results to both.
     */
    static final int REQUEST_CROP = 11;

    public interface Listener {
        void onPhotoCropped(File file);

        void onPhotoCropFail(File file);
    }

    private Listener listener;
    private File source;
    private File output;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void cropAvatar(Fragment fragment, File file) {
        // 1:1 at 400 by 400 pixels.
        crop(fragment, file, 1, 1, 400, 400);
    }

    public void cropCover(Fragment fragment, File file) {
        // 16:9 at 1280 by 720 pixels: 1280 / 16 = 720 / 9 = 80.
        crop(fragment, file, 16, 9, 1280, 720);
    }

    private void crop(Fragment fragment, File file, int aspectX, int aspectY, int width, int height) {
        source = file;
        try {
            // The crop screen writes into this empty temp file in the app's cache.
            output = File.createTempFile("crop", ".jpg", fragment.getActivity().getCacheDir());
            fragment.startActivityForResult(new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(file), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra("outputX", width)
                .putExtra("outputY", height)
                .putExtra("output", Uri.fromFile(output)), REQUEST_CROP);
        } catch (IOException | ActivityNotFoundException e) {
            // No temp file or no crop screen: the listener gets the original file at once and no
            // result follows. setListener must come first.
            listener.onPhotoCropFail(file);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP) {
            return false;
        }
        // An empty output file counts as a failure even with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && output.length() > 0) {
            listener.onPhotoCropped(output);
        } else {
            // Failures hand back the source, so the caller can still use the uncropped image.
            listener.onPhotoCropFail(source);
        }
        return true;
    }
}
