/*
 * Fades a view in from fully transparent to opaque over 300 milliseconds.
 */
package com.sydato.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View helpers.
 */
public class ViewUtils {

    public static void fadeViewIn(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.startAnimation(fadeIn);
    }
}
