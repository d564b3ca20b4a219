package com.sydato.android.controller.pdf;

/**
 * A PDF ready to be shown by a viewer app.
 */
public interface Pdf {
    /**
     * Hands the PDF to a viewer; PdfOpenException when no app can.
     */
    void open() throws PdfOpenException;
}
