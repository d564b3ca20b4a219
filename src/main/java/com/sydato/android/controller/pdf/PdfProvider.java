/*
 * Serves files under the app's private files directory to other apps as content: addresses,
 * read-only. constructUri turns a file into a view intent, written as an intent: URI, whose path
 * is the file's path relative to the files directory. openFile reverses this by joining the path
 * back onto the files directory. Query, insert, delete and update do nothing and return null or 0.
 */
package com.sydato.android.controller.pdf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the PDFs of guide bundles to viewer apps, read-only.
 */
public class PdfProvider extends ContentProvider {

    /**
     * Every content: address built by constructUri carries this authority, the package name plus
     * ".pdf".
     */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".pdf";
    }

    /** The intent, as an intent: URI, that views the file through this provider. */
    public static String constructUri(File file, Context context) {
        // Example: with files directory /data/files/ and file /data/files/a/pdf/b.pdf, relativize
        // gives a/pdf/b.pdf; for a file outside the files directory, relativize returns the file's
        // URI unchanged, so its whole absolute path is used.
        String relative = context.getFilesDir().toURI().relativize(file.toURI()).getPath();
        Uri uri = new Uri.Builder().scheme("content").authority(getAuthority(context)).path(relative).build();
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").toUri(Intent.URI_INTENT_SCHEME);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), uri.getPath());
        // The file is opened read-only whatever mode the caller passed.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/pdf";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
