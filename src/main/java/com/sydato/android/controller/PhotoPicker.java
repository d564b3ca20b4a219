/*
 * Starts the system content picker for images through a fragment. When the fragment passes its
 * activity result back, the picked image's URI or a failure goes to the listener. pickPhoto and
 * handleActivityResult are linked only by request code 10.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Lets the user pick an image from the device for a fragment; the fragment hands the result on.
 */
public class PhotoPicker {

    static final int REQUEST_PICK = 10;

    public interface Listener {
        void onPhotoPicked(Uri imageUri);

        void onFailed();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void pickPhoto(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes return false, so the fragment can pass them to other
        // handlers.
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        // A cancelled result, or one without an intent or URI, is reported as a failure.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            listener.onPhotoPicked(data.getData());
        } else {
            listener.onFailed();
        }
        return true;
    }
}
