package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** Copies the bitmap into the given config and recycles the original. */
    public static Bitmap convertConfig(Bitmap bitmap, Bitmap.Config config) {
        Bitmap converted = bitmap.copy(config, true);
        // The original is unusable after this; callers must keep only the returned copy.
        bitmap.recycle();
        return converted;
    }

    /**
     * A JPEG copy of the image that fits within the given size, in output or, when that is null,
     * in a new file of the cache; null when the image cannot be read or written.
     */
    public static File scaleDownImageFile(Context context, File image, int maxWidth, int maxHeight, File output) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
        // A size of zero or less means the file could not be decoded as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while either side, halved again, would still reach its max. E.g. 4000x3000 with
        // max 1000x1000: sample size 4, decoded as 1000x750.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth || bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        // Capped at 1 so small images are never enlarged; the smaller ratio keeps the aspect
        // ratio.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // At least one pixel per side, even for very thin images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try {
            File file = output != null ? output : File.createTempFile("scaled", ".jpg", context.getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed even when compress throws.
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
