/*
 * Shows a PDF by passing a prepared view intent to any app that accepts it. The case where no app
 * accepts it becomes the checked PdfOpenException.
 */
package com.sydato.android.controller.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * A PDF that a viewer app opens from an intent.
 */
public class IntentPdf implements Pdf {

    private final Intent intent;
    private final Context context;

    public IntentPdf(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void open() throws PdfOpenException {
        try {
            // The read grant lets the viewer open a content: address carried by the intent;
            // addFlags changes the stored intent itself.
            context.startActivity(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (ActivityNotFoundException e) {
            throw new PdfOpenException(e);
        }
    }
}
