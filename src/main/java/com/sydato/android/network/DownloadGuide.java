/*
 * Downloads a guide's bundle zip over HTTP into a temporary file under the guide's bundle root,
 * unzips it there and builds a Guide from the unpacked bundle and its summary, posting bus events
 * along the way. execute registers the task in a static map so the static
 * cancel(productIdentifier) can reach it, posts a start event and then runs getBundle, whose steps
 * are connect, stream to disk, unzip and delete the zip. While bytes are copied, onBytesRead posts
 * progress events. cancel stops an in-flight Download and removes the partial zip, and
 * onPostExecute posts either a complete or a failed event.
 */
package com.sydato.android.network;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.util.Download;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a guide bundle zip, unpacks it and posts progress and result events.
 */
public class DownloadGuide extends Task<Guide> implements Download.Listener {

    /**
     * Bus event posted by onCancelled that carries the product identifier and name. Its
     * constructor is private, so only this class creates it.
     */
    public static class Cancelled {
        public final String productIdentifier;
        public final String name;

        private Cancelled(String productIdentifier, String name) {
            this.productIdentifier = productIdentifier;
            this.name = name;
        }

        private void post() {
            Bus.post(this);
        }
    }

    private String productIdentifier;
    private String name;
    private final int guideId;
    private final Context context;
    private File zipFile;

    /**
     * Listener callback from the Download set up in getBundle, so it fires only while the zip is
     * being written.
     */
    @Override
    public void onBytesRead(int bytes) {
        new GuideSaveProgress(productIdentifier, bytes).post();
    }

    /**
     * Finds the running task for this product in TASK_MAP. It does nothing if no download for that
     * product is registered.
     */
    public static void cancel(String productIdentifier) {
        Task task = TASK_MAP.get(productIdentifier);
        if (task != null) task.cancel();
    }

    /**
     * Non-null only while Download.download() is running, because getBundle clears it afterwards,
     * so cancel interrupts only a transfer in progress.
     */
    private Download download;

    @Override
    public void cancel() {
        // Exceptions from stopping the transfer or deleting the file are swallowed so that
        // super.cancel() is always reached.
        try {
            if (download != null) {
                download.cancel();
            }

            if (zipFile != null) {
                zipFile.delete();
            }
        } catch (Exception ignored) {

        }

        super.cancel();
    }

    /**
     * Maps product identifier to the running task. It is synchronized because execute writes to it
     * and the static cancel reads it, possibly from different callers. A second download of the
     * same product replaces the earlier entry.
     */
    private static final Map<String, Task> TASK_MAP = Collections.synchronizedMap(new HashMap<String, Task>());

    public DownloadGuide(String productIdentifier, int guideId, String name, Context context) {
        this.guideId = guideId;
        this.context = context;

        setProductIdentifier(productIdentifier);
        setName(name);
    }

    protected int getGuideId() {
        return guideId;
    }

    protected Context getContext() {
        return context;
    }

    protected void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    protected void setName(String name) {
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, context.getString(R.string.GUIDE_DOWNLOAD_MESSAGE), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Guide execute() throws Task.Cancelled {
        // Registration happens before any network work, so cancel(productIdentifier) can find the
        // task during the whole download.
        TASK_MAP.put(productIdentifier, this);

        new GuideSaveStarted(productIdentifier, guideId, name).post();

        GuideBundle bundle = getBundle();
        GuideSummary summary = getSummary();

        TASK_MAP.remove(productIdentifier);

        // A failed download yields an InvalidGuideBundle, and in that case no Guide is built and
        // the result is null.
        return (bundle == null || bundle instanceof InvalidGuideBundle) ? null : new Guide(bundle, summary);
    }

    @Override
    protected void onPostExecute() {
        if (hasResult()) {
            new GuideSaveComplete(getResult()).post();
            Toast.makeText(context, context.getString(R.string.GUIDE_DOWNLOADED_MESSAGE), Toast.LENGTH_SHORT).show();
        } else {
            new GuideSaveFailed(productIdentifier, guideId).post();
            Toast.makeText(context, context.getString(R.string.DOWNLOAD_FAILED_TITLE), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCancelled() {
        new Cancelled(productIdentifier, name).post();
    }

    /**
     * Any IOException from connecting, writing or unzipping becomes an InvalidGuideBundle rather
     * than propagating. In that case the temporary zip is deleted too.
     */
    private GuideBundle getBundle() {
        GuideBundle guideBundle;
        InputStream inputStream;
        try {
            inputStream = getInputStream();

            // The zip is created only after the connection has yielded a stream, so a connection
            // failure leaves zipFile null and the catch has nothing to delete.
            zipFile = getZipFile();

            FileOutputStream fileOutputStream = new FileOutputStream(zipFile);

            download = new Download(inputStream, fileOutputStream);
            download.setListener(this);
            download.download();
            // Cleared so that a later cancel() does not try to stop a finished transfer.
            download = null;

            Zip.unzip(zipFile.getAbsolutePath());

            zipFile.delete();
            // Nulled after deletion so that cancel() and the catch below don't delete the file a
            // second time.
            zipFile = null;

            guideBundle = GuideBundleFactory.get(productIdentifier, context);
        } catch (IOException e) {
            e.printStackTrace();
            if (zipFile != null) {
                zipFile.delete();
            }
            guideBundle = new InvalidGuideBundle(productIdentifier, context);
        }

        return guideBundle;
    }

    private GuideSummary getSummary() {
        return new GuideSummary(productIdentifier, context);
    }

    private InputStream getInputStream() throws IOException {
        // The URL comes from a string resource formatted with the product identifier.
        URL urlObj = new URL(context.getString(R.string.url_bundle, productIdentifier));

        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();

        // Headers must be set before getContentLength below, because that call opens the
        // connection and HttpURLConnection rejects request properties once connected.
        for (String key : ApiUtils.getHeaders(context).keySet()) {
            connection.setRequestProperty(key, ApiUtils.getHeaders(context).get(key));
        }

        // The size is posted before the body is read, so listeners can scale the progress events.
        // It is -1 when the server sends no length.
        new GuideSizeReceived(productIdentifier, connection.getContentLength()).post();
        return connection.getInputStream();
    }

    private File getZipFile() throws IOException {
        String rootPath = GuideBundle.getGuideBundleRootPath(productIdentifier, context);
        File root = new File(rootPath);
        // createTempFile throws IOException if the directory is missing, so the root is created
        // first. The temporary name is unique, with prefix "bundle" and suffix ".zip".
        root.mkdirs();
        return File.createTempFile("bundle", ".zip", root);
    }
}
