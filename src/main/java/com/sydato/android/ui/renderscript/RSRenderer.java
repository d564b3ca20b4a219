/*
 * Kernel operations that Renderer runs: a gradient over one allocation, and a color fade from
 * input to output.
 */
package com.sydato.android.ui.renderscript;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Short3;

public interface RSRenderer {
    void gradient(Allocation in, Short3 color, boolean vertical, int size, boolean colorFadeIn, float offset);
    void blur(Allocation in, Allocation out, Short3 fadeColor, float fadeAmount);
}
