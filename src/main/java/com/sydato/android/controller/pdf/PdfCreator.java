package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.persistence.GuideBundle;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Makes a PDF of a guide ready to show: from the web, or from a file of its bundle.
 */
public abstract class PdfCreator {

    public abstract Pdf create() throws PdfDownloadException;

    /** Downloads the PDF into the guide's bundle, from where the provider serves it. */
    public static PdfCreator fromUrl(final String url, final String productIdentifier, final Context context) {
        return new PdfCreator() {
            @Override
            public Pdf create() throws PdfDownloadException {
                File file = new File(GuideBundle.getGuideBundleRootDirectory(productIdentifier, context),
                    "pdf/" + Uri.parse(url).getLastPathSegment());
                try {
                    // Creates the pdf/ directory if needed and overwrites an earlier download of
                    // the same name.
                    FileUtils.copyURLToFile(new URL(url), file);
                } catch (IOException e) {
                    throw new PdfDownloadException(e);
                }
                return new PdfInternalFileOpener(file.getAbsolutePath(), context).create();
            }
        };
    }

    /** A file that other apps may read directly; null when it is missing. */
    public static PdfCreator fromExternalFile(final String path, final Context context) {
        // The file is checked once here; create() does not check it again.
        return !new File(path).isFile() ? null : new PdfCreator() {
            @Override
            public Pdf create() {
                return new IntentPdf(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)),
                    "application/pdf"), context);
            }
        };
    }

    /** A file in the app's storage, served through PdfProvider; null when it is missing. */
    public static PdfCreator fromInternalFile(String path, Context context) {
        // Null when the path is missing or is a directory.
        return !new File(path).isFile() ? null : new PdfInternalFileOpener(path, context);
    }
}
