/*
 * PdfCreator for files in internal storage. create asks PdfProvider for a URI to the file, parses
 * that URI as an intent URI, and wraps the resulting Intent in an IntentPdf.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.URISyntaxException;

public class PdfInternalFileOpener extends PdfCreator {

    private final String path;
    private final Context context;

    public PdfInternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        String uri = PdfProvider.constructUri(new File(path), context);
        return new IntentPdf(getIntent(uri), context);
    }

    private Intent getIntent(String uri) {
        Intent result;

        try {
            // Parsed with URI_INTENT_SCHEME; a syntax error is rethrown unchecked, so create
            // declares no checked exception.
            result = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

}
