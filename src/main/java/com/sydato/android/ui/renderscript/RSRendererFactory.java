/*
 * Creates the RSRenderer for a RenderScript context; Renderer needs one injected first.
 */
package com.sydato.android.ui.renderscript;

import android.support.v8.renderscript.RenderScript;

public interface RSRendererFactory {
    RSRenderer build(RenderScript rs);
}
