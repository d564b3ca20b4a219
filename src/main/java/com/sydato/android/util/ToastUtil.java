/*
 * Shows long toasts from text or a string resource; the centre variants set gravity CENTER with
 * zero offsets, while the bottom variant keeps the platform's default position.
 */
package com.sydato.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts in the middle or at the bottom of the screen.
 */
public class ToastUtil {

    public static void showToastCenter(Context context, int resId) {
        showToastCenter(context, context.getString(resId));
    }

    public static void showToastCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastBottom(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
