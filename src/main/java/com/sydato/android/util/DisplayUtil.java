/*
 * Reports whether the screen density is xhdpi (320 dpi) or higher.
 */
package com.sydato.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's display.
 */
public class DisplayUtil {

    public static boolean isXHighDensityDisplay(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }
}
