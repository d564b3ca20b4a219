/*
 * Shows the photos of one album in a pager and adds overflow actions to report the visible photo
 * to the photo API, save its bitmap as a JPEG on external storage, or share a link to it. onCreate
 * reads the album id and start index from the arguments and loads the photo list from
 * AlbumPersistence. onCreateView hands that list to a GalleryFragmentView, and every later action
 * asks that view for the current photo or bitmap. Saving writes the file, then asks the media
 * scanner to index it through SingleFileScanner. The fragment is retained, so the list stays on
 * the instance while its view is rebuilt.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.controller.Sharer;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.persistence.AlbumPersistence;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GalleryFragment extends ModuleFragment {
    
    /**
     * Format string with three %d slots, filled in GalleryShareable.getContent with the guide id,
     * album id and current photo id, in that order.
     */
    private static String SHARE_PHOTO = "http://photos.example/guide/%d/album/%d/photo/%d/";
    
    private long albumId;
    private List<GuidePhoto> photos;
    private AlbumPersistence persistence;
    private int selectedIndex;
    private GalleryFragmentView view;
    
    /**
     * Kept as a field so the confirm dialog's positive button can call back into this fragment,
     * where it starts the report.
     */
    private final DialogInterface.OnClickListener onConfirmReport = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int id) {
            onConfirmReport();
        }
    };
    
    // Photos are loaded only once; the retained instance keeps them afterwards.
    private boolean needRefresh = true;
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps photos and needRefresh on this instance, so if onCreate runs on it
        // again, needRefresh is false and the stored list is reused.
        setRetainInstance(true);
        persistence = new AlbumPersistence(getGuide(), getActivity().getApplicationContext());
        Bundle args = getArguments();
        // The arguments bundle must be set. A missing "index" gives -1, which onCreateView treats
        // as "keep the pager's default page".
        selectedIndex = args.getInt("index", -1);
        albumId = args.getLong("albumId");
        if (needRefresh) setPhotos();
    }

    /**
     * Runs on every view creation. The new view gets the retained list, and the page is set from
     * the argument index, not the page last viewed. For example, index 3 opens the fourth photo.
     */
    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        view = GalleryFragmentView.inflate(inflater, container);
        view.setPhotos(this.photos);
        if (selectedIndex >= 0) view.setCurrentPage(selectedIndex);
        return view.getView();
    }
    
    
    
    /**
     * Only the two gallery item ids are handled here; every other id goes to GuideFragment's
     * dispatch (sync, share, search, share guide).
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;
        if (item.getItemId() == R.id.report_photo) {
            showReportPhotoConfirmDialog();
        } else if (item.getItemId() == R.id.download_photo) {
            downloadPhoto();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Guide-level items are added first. Orders 103 and 104 place these two after search
        // (100), share (101) and share guide (102).
        super.onCreateOptionsMenu(menu, inflater);
        addReportPhotoButton(menu);
        addDownloadPhotoButton(menu);
    }

    private void addReportPhotoButton(Menu menu) {
        // The findItem check keeps a second copy out when the menu is built again with the item
        // already present.
        if (menu.findItem(R.id.report_photo) == null) {
            menu.add(0, R.id.report_photo, 103, R.string.REPORT_PHOTO)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
    
    private void addDownloadPhotoButton(Menu menu) {
        if (menu.findItem(R.id.download_photo) == null) {
            menu.add(0, R.id.download_photo, 104, R.string.DOWNLOAD_PHOTO)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
    
    /**
     * The report is sent only from the positive button. Cancel has a null listener, so it just
     * dismisses. The returned Dialog is not used by the caller.
     */
    private Dialog showReportPhotoConfirmDialog() {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.CONFIRM)
            .setMessage(R.string.PHOTO_REPORT)
            .setPositiveButton(R.string.CONFIRM_REPORT, onConfirmReport)
            .setNegativeButton(R.string.CANCEL, null)
            .show();
    }

    private void onConfirmReport() {
        reportPhoto();
    }
    
    /**
     * Sends the guide's product identifier and the id of the photo on the current page.
     * ReportPhotoCallback ignores success and only logs failures.
     */
    private void reportPhoto() {
        String productIdentifier = getGuide().getProductIdentifier();
        long photoId = view.getCurrentPhoto().getId();
        ApiUtil.newPhotoApi(getActivity())
                .reportPhoto(productIdentifier,
                             photoId, 
                             new ReportPhotoCallback());
    }
    private void downloadPhoto() {
        
        // The file name is the last path segment of the photo URL, so a URL ending in "/c.png"
        // gives "c.png", which saveToSdCard stores as "c.png.jpeg".
        String[] ary=view.getCurrentPhoto().getUrl().split("/");
        String photoName=ary[ary.length - 1];
        String folderName=Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator;
        
        // The bitmap comes from the adapter at the pager's current position, which is the photo on
        // screen.
        Bitmap bitmap=view.getBitmapPosition(view.getPositionPager());
        saveToSdCard(bitmap, folderName, photoName);
    }
    
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void saveToSdCard(Bitmap bitmap, String folderName, String fileName) {
        File folder=makeDirectory(folderName);
        File savedImage = new File(folder, fileName + ".jpeg");
        try (FileOutputStream fos = new FileOutputStream(savedImage)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            
            // DOWNLOAD_PHOTO_COMPLETED is used as a format string that takes the folder name.
            Toast.makeText(getActivity(), String.format(getString(R.string.DOWNLOAD_PHOTO_COMPLETED), getString(R.string.DOWNLOAD_PHOTO_FOLDER)), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.DOWNLOAD_PHOTO_ERROR, Toast.LENGTH_SHORT).show();
        }
        // The scan is requested after the try block, so it runs whether or not the write
        // succeeded.
        SingleFileScanner.getInstance(savedImage.getAbsolutePath(),getActivity()).scanFile();

    }
    
    /**
     * Creates only the final directory of the path when it is missing, and ignores mkdir's result.
     * If that fails, the error shows up when the output stream is opened inside saveToSdCard's try
     * block.
     */
    private File makeDirectory(String folderName) {
        File folder=new File(folderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }
    
    /**
     * Returning a non-null Shareable here, instead of the base class's null, lets GuideFragment
     * add and handle the share action.
     */
    @Override protected Sharer.Shareable getShareable() {
        return new GalleryShareable();
    }

    /**
     * The content is built when sharing happens, so the link names whichever photo is current at
     * that moment.
     */
    private class GalleryShareable implements Sharer.Shareable {
        @Override
        public String getShareMessage() {
            return getString(R.string.SHARE_PHOTO);
        }
        @Override
        public String getTitle() {
            return getString(R.string.SHARE_MESSAGE_PHOTO_EMAIL_SUBJECT,
                    getGuide().getName());
        }
        @Override
        public String getContent() {
            String url = String.format(SHARE_PHOTO, 
                    getGuide().getGuideId(), 
                    albumId, 
                    view.getCurrentPhoto().getId());
            return getString(R.string.SHARE_MESSAGE_PHOTO, getGuide().getName(), url);
        }
    }

    private void setPhotos() {
        // The flag is cleared before loading, so later onCreate calls on this retained instance
        // don't query persistence again.
        needRefresh = false;
        photos = this.persistence.getPhotos(this.albumId);
    }
    
    
    private class ReportPhotoCallback extends ResponseCallback {

        @Override
        public void success(Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            error.printStackTrace();
        }
    }
    
    /**
     * Scans a single file. getInstance pairs a new client with a new connection, scanFile
     * connects, onMediaScannerConnected starts the scan of the stored path, and onScanCompleted
     * disconnects once that path is reported. The constructor is private, so getInstance is the
     * route that sets the connection before scanFile.
     */
    private static class SingleFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection connection;
        private String absoluteFilePath;

        private SingleFileScanner(String absoluteFilePath) {
            this.absoluteFilePath = absoluteFilePath;
        }

        public static SingleFileScanner getInstance(String filePath, Context context) {
            SingleFileScanner client = new SingleFileScanner(filePath);
            MediaScannerConnection connection = new MediaScannerConnection(context, client);
            client.setScanner(connection);
            return client;
        }

        public void scanFile() {
            // The connection is null only when setScanner was not called or was given null, and
            // then nothing is scanned.
            if (connection != null) {
                connection.connect();
            }
        }

        public void setScanner(MediaScannerConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onMediaScannerConnected() {
            connection.scanFile(absoluteFilePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnects only for the path this client asked for, and only while the connection
            // is still open.
            if (path.equals(absoluteFilePath) && connection.isConnected()) {
                connection.disconnect();
            }

        }

    }
}
