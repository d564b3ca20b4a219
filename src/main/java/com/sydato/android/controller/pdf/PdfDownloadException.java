package com.sydato.android.controller.pdf;

/** The PDF could not be fetched. */
public class PdfDownloadException extends Exception {
    /**
     * Wraps the I/O failure of the download as its cause.
     */
    public PdfDownloadException(Throwable cause) {
        super(cause);
    }
}
