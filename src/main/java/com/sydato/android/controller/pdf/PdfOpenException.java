package com.sydato.android.controller.pdf;

/** No app could show the PDF. */
public class PdfOpenException extends Exception {
    /**
     * Wraps the ActivityNotFoundException raised when no viewer takes the intent.
     */
    public PdfOpenException(Throwable cause) {
        super(cause);
    }
}
