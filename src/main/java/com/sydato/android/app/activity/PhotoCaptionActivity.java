/*
 * Uploads one photo with a caption. onCreate shows the photo and waits for Done, which disables
 * itself and starts upload(). upload() copies the photo to a temporary file on a background Task
 * and sends it through the photo API with the guide and album from the intent. On success it
 * returns RESULT_OK and closes; on failure it enables Done again and shows a toast.
 */
package com.sydato.android.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.network.Task;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Uploads a photo ("uri") to an album ("album") of a guide ("prodIdent") with a caption that the
 * user writes; RESULT_OK once the server has it.
 */
public class PhotoCaptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_caption);
        // The "uri" extra must be present; it is a content address, opened through the content
        // resolver.
        final Uri photo = Uri.parse(getIntent().getStringExtra("uri"));
        // Scaled to fit inside the image view without cropping.
        PicassoWithFixedSSL.with(this).load(photo).fit().centerInside().into((ImageView) findViewById(R.id.image));
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start a second upload while this one runs.
                v.setEnabled(false);
                upload(photo, ((EditText) findViewById(R.id.editText)).getText().toString());
            }
        });
    }

    private void upload(final Uri photo, final String caption) {
        final String productIdentifier = getIntent().getStringExtra("prodIdent");
        final String album = getIntent().getStringExtra("album");
        new Task<Boolean>() {
            @Override
            protected Boolean execute() {
                try {
                    // The photo is copied into a temporary file in the cache folder because
                    // TypedFile needs a file, not a stream.
                    File file = File.createTempFile("upload", ".jpg", getCacheDir());
                    InputStream in = getContentResolver().openInputStream(photo);
                    FileUtils.copyInputStreamToFile(in, file);
                    ApiUtil.newPhotoApi(PhotoCaptionActivity.this).uploadPhoto(productIdentifier, album,
                        new TypedFile("image/jpeg", file), new TypedString(caption));
                    file.delete();
                    return true;
                } catch (Exception e) {
                    // Any failure, in the copy or the upload, returns null, and onPostExecute
                    // shows the error.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Done is enabled again so the user can retry with the same caption.
                    findViewById(R.id.done).setEnabled(true);
                    Toast.makeText(PhotoCaptionActivity.this, R.string.NO_DATA_CONNECTION, Toast.LENGTH_SHORT).show();
                }
            }
        }.queue();
    }
}
