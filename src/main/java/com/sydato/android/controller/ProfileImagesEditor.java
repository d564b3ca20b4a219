/*
 * Edits a profile's avatar or cover image in two steps. A click starts PhotoPicker, the picked Uri
 * is resolved to a local File, and that File goes to PhotoCropper, whose result is reported to the
 * single registered Listener. Which image is being edited travels as the listener object chosen at
 * click time (AvatarListener or CoverListener), so the picker and cropper callbacks need no shared
 * flag. The owning fragment must forward onActivityResult here, or neither helper receives its
 * result. Each new pick or crop replaces the previous helper, so only the latest request is
 * routed.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.Util;

import java.io.File;

public class ProfileImagesEditor implements ProfileImagesListener {

    private final Fragment fragment;
    /**
     * Captured once in the constructor from fragment.getActivity(), so the editor should be
     * created while the fragment is attached to its activity. It is used for the content resolver,
     * toasts and image scaling.
     */
    private final Activity activity;

    /**
     * Null until the first pick or crop, and replaced by each new request. onActivityResult
     * returns false while the matching helper is still null.
     */
    private PhotoPicker picker;
    private PhotoCropper cropper;

    /**
     * Optional. Every call to it is null-checked, so events are dropped while no listener is set.
     */
    private Listener listener;

    @Override
    public void onAvatarClicked() {
        pickPhoto(new AvatarListener());
    }

    @Override
    public void onCoverClicked() {
        pickPhoto(new CoverListener());
    }

    /**
     * Must be forwarded from the owning fragment's onActivityResult. Request code REQUEST_PICK goes
     * to the picker and REQUEST_CROP to the cropper. Returns false when the code is neither or the
     * matching helper was never created, so the caller can handle the result itself.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhotoPicker.REQUEST_PICK && picker != null) {
            return picker.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == PhotoCropper.REQUEST_CROP && cropper != null) {
            return cropper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onPickStarted();

        void onPickDone();

        void onAvatarSet(File file);

        void onCoverSet(File file);

        void onCropStarted();

        void onCropDone();
    }

    public ProfileImagesEditor(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * Sends onPickStarted before launching the picker. The matching onPickDone comes from
     * PickPhotoListener.onDone, whether the pick succeeds, fails or yields a file that is not an
     * image.
     */
    private void pickPhoto(PickPhotoListener listener) {
        if (this.listener != null) {
            this.listener.onPickStarted();
        }

        picker = new PhotoPicker();
        picker.setListener(listener);
        picker.pickPhoto(fragment);
    }

    /**
     * Sends onCropStarted and installs a fresh cropper carrying the type-specific listener.
     * cropAvatar and cropCover call into the cropper right after this, so it must be assigned here
     * first.
     */
    private void preparePhotoCrop(CropPhotoListener listener, File file) {
        if (this.listener != null) {
            this.listener.onCropStarted();
        }

        cropper = new PhotoCropper();
        cropper.setListener(listener);
    }

    private void cropAvatar(CropPhotoListener listener, File file) {
        preparePhotoCrop(listener, file);
        cropper.cropAvatar(fragment, file);
    }

    private void cropCover(CropPhotoListener listener, File file) {
        preparePhotoCrop(listener, file);
        cropper.cropCover(fragment, file);
    }

    private void setAvatar(File file) {
        if (listener != null) {
            listener.onAvatarSet(file);
        }
    }

    private void setCover(File file) {
        if (listener != null) {
            listener.onCoverSet(file);
        }
    }

    /**
     * A content Uri is resolved through the MediaStore DATA column and a file Uri uses its path as
     * is. Any other scheme is accepted only if its path exists on disk. A null result makes
     * PickPhotoListener show INVALID_IMAGE; for example, a content Uri whose query returns no row
     * gives null from getPath and so null here.
     */
    private File getFile(Uri uri) {
        File fileToUpload;
        if ("content".equals(uri.getScheme())) {
            String imagePath = getPath(uri);
            fileToUpload = imagePath != null ? new File(imagePath) : null;
        } else if ("file".equals(uri.getScheme())) {
            fileToUpload = new File(uri.getPath());
        } else {
            fileToUpload = new File(uri.getPath());
            if (!fileToUpload.exists()) {
                fileToUpload = null;
            }
        }
        return fileToUpload;
    }

    /**
     * Returns null on any failure, including a null cursor or an empty result, because the
     * exception is caught. The cursor is closed either way.
     */
    private String getPath(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks the resolved file with Util.isImage and passes a good one to the subclass's crop
     * step. It always finishes with onPickDone. Because the crop step fires onCropStarted first, a
     * listener sees onCropStarted before onPickDone.
     */
    private abstract class PickPhotoListener implements PhotoPicker.Listener {

        @Override
        public void onPhotoPicked(Uri imageUri) {
            File file = getFile(imageUri);
            if (file != null && Util.isImage(file)) {
                onPhotoPicked(file);
            } else {
                Toast.makeText(activity, R.string.INVALID_IMAGE, Toast.LENGTH_LONG).show();
            }
            onDone();
        }

        @Override
        public void onFailed() {
            onDone();
        }

        private void onDone() {
            if (listener != null) {
                listener.onPickDone();
            }
        }

        protected abstract void onPhotoPicked(File file);
    }

    /**
     * Subclasses call onDone after both the success and the failure paths, so every onCropStarted
     * is paired with an onCropDone.
     */
    private abstract class CropPhotoListener implements PhotoCropper.Listener {

        protected void onDone() {
            if (listener != null) {
                listener.onCropDone();
            }
        }
    }

    private class AvatarListener extends PickPhotoListener {
        @Override
        protected void onPhotoPicked(File file) {
            cropAvatar(new AvatarCropListener(), file);
        }
    }

    private class CoverListener extends PickPhotoListener {
        @Override
        protected void onPhotoPicked(File file) {
            cropCover(new CoverCropListener(), file);
        }
    }

    private class AvatarCropListener extends CropPhotoListener {
        @Override
        public void onPhotoCropped(File file) {
            setAvatar(file);
            onDone();
        }

        /**
         * If the crop fails but a file is available, the file is scaled down through BitmapUtil
         * with 200 and 200 and still set as the avatar. A null file sets nothing but still ends
         * the crop.
         */
        @Override
        public void onPhotoCropFail(File file) {
            if (file != null) {
                setAvatar(BitmapUtil.scaleDownImageFile(activity, file, 200, 200, null));
            }
            onDone();
        }
    }

    private class CoverCropListener extends CropPhotoListener {
        @Override
        public void onPhotoCropped(File file) {
            setCover(file);
            onDone();
        }

        /**
         * Same fallback as the avatar case, but it passes 1280 and 760 to the scaler and sets the
         * cover.
         */
        @Override
        public void onPhotoCropFail(File file) {
            if (file != null) {
                setCover(BitmapUtil.scaleDownImageFile(activity, file, 1280, 760, null));
            }
            onDone();
        }
    }
}
