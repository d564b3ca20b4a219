/*
 * Collects diagnostics into a zipped text report and hands it to an email app. sendReport drives
 * the flow. zipReport builds the text, writes the archive into the external cache and records its
 * path in diagnosticsFile. buildEmailIntent then attaches that file, so the zip step must run
 * first. The report text has three sections: application items and system items from
 * DiagnosticsViewModel, then one block per guide in GuideSet. Field state is rebuilt on every
 * send.
 */
package com.sydato.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sydato.android.appcore.R;
import com.sydato.android.model.DiagnosticsItemViewModel;
import com.sydato.android.model.DiagnosticsViewModel;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class DiagnosticsReportCreator {
    private static final String CACHE_MAIN_FILENAME = "diagnostics.txt";
    private static final String CACHE_ZIP_FILENAME = "diagnostics.zip";

    private final Context context;
    private DiagnosticsViewModel viewModel;

    private List<String> reportFilenames;
    private List<byte[]> reportData;
    private File diagnosticsFile;
    private GuideSet guides;

    public DiagnosticsReportCreator(Context context) {
        // Keeps only the application context, so the creator does not pin a short-lived activity;
        // the view model still receives the context that was passed in.
        this.context = context.getApplicationContext();
        this.viewModel = new DiagnosticsViewModel(context);
        this.guides = GuideSet.get();
    }

    private void setDiagnosticsFile(File file) {
        this.diagnosticsFile = file;
    }

    /**
     * Removes any earlier archive first, so each send starts from a fresh file. An IOException
     * from Zip.zip is printed and swallowed, so sendReport still goes on to build the email
     * intent.
     */
    private void zipReport() {
        File cache = context.getExternalCacheDir();
        File zip = new File(cache, CACHE_ZIP_FILENAME);
        setDiagnosticsFile(zip);

        if (zip.exists()) {
            FileUtils.deleteQuietly(zip);
        }

        // reportFilenames and reportData are parallel lists: entry i of one names entry i of the
        // other inside the archive.
        initReportForArchive();

        try {
            Zip.zip(zip.getAbsolutePath(), reportFilenames, reportData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-entry archive whose only file is diagnostics.txt. getBytes() encodes with
     * the platform default charset.
     */
    private void initReportForArchive() {
        this.reportFilenames = new ArrayList<String>();
        this.reportFilenames.add(CACHE_MAIN_FILENAME);
        this.reportData = new ArrayList<byte[]>();
        this.reportData.add(getFormattedContent().getBytes());
    }

    /**
     * Each section title is written in upper case, and a blank line separates the sections. Each
     * guide block is also followed by a blank line, so the text ends with one.
     */
    private String getFormattedContent() {
        StringBuilder buffer = new StringBuilder();
        writeHeader(buffer, context.getString(R.string.APPLICATION));

        for (DiagnosticsItemViewModel itemViewModel : viewModel.getAppInfo()) {
            buffer.append(formatText(itemViewModel.getTitle(), itemViewModel.getContent()));
        }

        buffer.append(IOUtils.LINE_SEPARATOR);
        writeHeader(buffer, context.getString(R.string.SYSTEM_INFORMATION));

        for (DiagnosticsItemViewModel itemViewModel : viewModel.getSysInfo()) {
            buffer.append(formatText(itemViewModel.getTitle(), itemViewModel.getContent()));
        }

        buffer.append(IOUtils.LINE_SEPARATOR);
        writeHeader(buffer, context.getString(R.string.GUIDES));

        for (Guide g : guides) {
            writeGuideToBuffer(buffer, g);
            buffer.append(IOUtils.LINE_SEPARATOR);
        }

        return buffer.toString();
    }

    /**
     * Produces one "title : content" line; for example "Version" and "3" give "Version : 3" plus
     * the line separator. A null content appears as the word null.
     */
    private String formatText(String title, String content) {
        return title + " : " + content + IOUtils.LINE_SEPARATOR;
    }

    private void writeHeader(StringBuilder sb, String title) {
        sb.append(title.toUpperCase());
        sb.append(IOUtils.LINE_SEPARATOR);
    }

    private void writeGuideToBuffer(StringBuilder sb, Guide guide) {
        sb.append(formatText(context.getString(R.string.NAME), guide.getName()));
        sb.append(formatText(context.getString(R.string.ID),
                String.valueOf(guide.getGuideId())));
        sb.append(formatText(context.getString(R.string.PROD_ID),
                guide.getProductIdentifier()));
        sb.append(formatText(context.getString(R.string.VERSION),
                String.valueOf(guide.getSummary().guideVersion)));
    }

    /**
     * The message/rfc822 type narrows the targets to email-style apps. The attachment is a file
     * URI to diagnosticsFile, which zipReport must have set already.
     */
    private Intent buildEmailIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String subject = context.getString(R.string.app_name) + " " +
                context.getString(R.string.DIAGNOSTIC_EMAIL_SUBJECT);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(diagnosticsFile));
        return emailIntent;
    }

    /**
     * Starts the activity with the caller's context rather than the stored application context. If
     * no app handles the intent, only a warning is logged.
     */
    public void sendReport(Context context) {
        zipReport();
        try {
            context.startActivity(buildEmailIntent());
        } catch (ActivityNotFoundException ex) {
            Log.w("Guidebook", "No email app installed - " + ex.getMessage());
        }
    }
}
