/*
 * Copies an input stream to an output stream in 16 KB chunks and reports the running byte total to
 * an optional listener after each write. Another thread may call cancel. The loop checks the
 * volatile flag after each read and stops by throwing an IOException. Both streams are closed
 * whether the copy ends normally, fails or is cancelled.
 */
package com.sydato.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream to another and tells its listener how many bytes it has copied so far. A
 * cancelled download stops with an IOException.
 */
public class Download {

    public interface Listener {
        void onBytesRead(int bytes);
    }

    private final InputStream in;
    private final OutputStream out;
    private Listener listener;
    private volatile boolean cancelled;

    public Download(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void download() throws IOException {
        byte[] buffer = new byte[16384];
        int total = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("Download cancelled");
                }
                out.write(buffer, 0, read);
                total += read;
                if (listener != null) {
                    // The listener receives the running total, not the size of the latest chunk.
                    // After reads of 16384 and 100 bytes, it hears 16384 and then 16484.
                    listener.onBytesRead(total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
