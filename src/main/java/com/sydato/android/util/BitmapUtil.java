package com.sydato.android.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** Copies the bitmap into the given config and recycles the original. */
    public static Bitmap convertConfig(Bitmap bitmap, Bitmap.Config config) {
        Bitmap converted = bitmap.copy(config, true);
        bitmap.recycle();
        return converted;
    }
}
