/*
 * Takes a product identifier and a file path from its intent extras and prepares the PDF in the
 * background with GetBundlePdf. Once the PDF is ready, the activity opens it and finishes; on
 * failure it shows a toast and finishes. Each callback checks isFinishing, so a result arriving
 * after the activity started finishing does nothing.
 */
package com.sydato.android.controller.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sydato.android.appcore.R;

public class OpenPdfActivity extends Activity {

    private GetBundlePdf get;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);

        String productIdentifier = getIntent().getStringExtra("productIdentifier");

        String path = getIntent().getStringExtra("file");
        get = new GetBundlePdf(productIdentifier, path, this);
        get.setListener(new GetBundlePdf.Listener() {
            @Override
            public void onPdfPrepared(Pdf pdf) {
                if (!isFinishing()) {
                    open(pdf);
                    finish();
                }
            }

            @Override
            public void onPdfPreparationFailed() {
                if (!isFinishing()) {
                    Toast.makeText(OpenPdfActivity.this, R.string.COULD_NOT_FIND_PDF, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        get.queue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a late task result from calling into the destroyed
        // activity.
        get.setListener(null);
    }

    private void open(Pdf pdf) {
        try {
            pdf.open();
        } catch (PdfOpenException e) {
            // A failed open only shows this toast; onPdfPrepared still finishes the activity
            // afterwards.
            Toast.makeText(this, R.string.UNABLE_TO_OPEN_PDF, Toast.LENGTH_LONG).show();
        }
    }

}
