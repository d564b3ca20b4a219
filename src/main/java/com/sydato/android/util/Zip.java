/*
 * Unpacks a zip archive into its own folder and writes an archive from parallel lists of entry
 * names and byte arrays. Unzipping walks the entries in order, making a folder for each directory
 * entry and each file's parent before copying the file's bytes. Both methods close the archive
 * stream in a finally block, so it is closed even when an entry fails.
 */
package com.sydato.android.util;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of guide bundles.
 */
public class Zip {

    /** Unpacks the archive into the folder it lies in. */
    public static void unzip(String zipPath) throws IOException {
        File folder = new File(zipPath).getParentFile();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    FileUtils.forceMkdir(file);
                } else {
                    // The parent is made first because an archive may list a file before its
                    // directory entry, or without one.
                    FileUtils.forceMkdir(file.getParentFile());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // The zip stream ends at the end of the current entry, so the copy stops
                        // there and getNextEntry moves on.
                        IOUtils.copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Writes an archive at zipPath holding each name's data. */
    public static void zip(String zipPath, List<String> names, List<byte[]> data) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // Entries are taken by index, so data must hold at least as many arrays as names;
            // entry i gets the bytes of data.get(i).
            for (int i = 0; i < names.size(); i++) {
                zip.putNextEntry(new ZipEntry(names.get(i)));
                zip.write(data.get(i));
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }
}
