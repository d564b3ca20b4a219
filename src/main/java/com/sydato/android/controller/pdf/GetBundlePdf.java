/*
 * Prepares a PDF for viewing, from either a URL or a file inside a guide's bundle, and reports the
 * outcome to an optional listener. The constructor picks a PdfCreator. URLs get a URL creator.
 * Bundle paths must stay inside the bundle root and then get an external or an internal file
 * creator, depending on where guides are saved. execute runs the creator, and onPostExecute calls
 * onPdfPrepared or onPdfPreparationFailed. A null creator and a PdfDownloadException both end as a
 * failure.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;

import com.sydato.android.messaging.event.Event;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.Util;

import java.io.File;
import java.io.IOException;

public class GetBundlePdf extends Task<Pdf> {

    /**
     * May be reset to null to stop callbacks, as OpenPdfActivity does in onDestroy.
     */
    private Listener listener;
    /**
     * Null when the bundle path escapes the bundle root or can't be resolved.
     */
    private PdfCreator creator;

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public GetBundlePdf(String productIdentifier, String path, Context context) {
        this.creator = getCreator(productIdentifier, path, context);
    }

    @Override
    protected Pdf execute() throws Cancelled {
        Pdf result = null;

        try {
            if (creator != null) {
                result = creator.create();
            }
        } catch (PdfDownloadException e) {
            // A null result is reported to the listener as a failure
        }

        return result;
    }

    @Override
    protected void onPostExecute() {
        // Without a listener the result is dropped.
        if (hasListener()) {
            if (hasResult()) {
                listener.onPdfPrepared(getResult());
            } else {
                listener.onPdfPreparationFailed();
            }
        }
    }

    private PdfCreator getCreator(String productIdentifier, String path, Context context) {
        PdfCreator result;

        if (Util.isUrl(path)) {
            result = PdfCreator.fromUrl(path, productIdentifier, context);
        } else {
            String bundlePdfPath = getBundlePdfPath(productIdentifier, path, context);

            if (bundlePdfPath == null) {
                result = null;
            } else if (GuideBundle.isGuidesSavedToSDCard(context)) {
                result = PdfCreator.fromExternalFile(bundlePdfPath, context);
            } else {
                //Use a file provider so that we get a URL that is compatible with intents.
                result = PdfCreator.fromInternalFile(bundlePdfPath, context);
            }
        }

        return result;
    }

    private boolean hasListener() {
        return listener != null;
    }

    private static String getBundlePdfPath(String productIdentifier, String path, Context context) {
        String bundleRoot = GuideBundle.getGuideBundleRootPath(productIdentifier, context);
        String bundlePdfPath = bundleRoot + path;
        try {
            // Canonical paths resolve ".." segments, so a path such as "/../other/x.pdf" resolves
            // outside the root and is rejected. Requiring the root plus a separator also rejects
            // the root itself and sibling directories whose names only start with the root's name.
            String rootPath = new File(bundleRoot).getCanonicalPath();
            String filePath = new File(bundlePdfPath).getCanonicalPath();
            if (!filePath.startsWith(rootPath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            // A path that can't be canonicalized is rejected as well.
            return null;
        }
        return bundlePdfPath;
    }

    public interface Listener {

        void onPdfPrepared(Pdf pdf);

        void onPdfPreparationFailed();

    }

    public static class Start extends Event {}
    public static class Finish extends Event {}

}
