/*
 * Tests once whether a RenderScript context can be created and caches the answer in a static
 * Boolean, where null means not yet tested; any Exception counts as unavailable.
 */
package com.sydato.android.ui.renderscript;

import android.content.Context;
import android.support.v8.renderscript.RenderScript;

public class Util {

    private static Boolean renderscriptAvailable = null;

    public static boolean isRenderScriptAvailable(Context context) {
        if (renderscriptAvailable == null) {
            try {
                RenderScript.create(context);
                renderscriptAvailable = true;
            } catch (Exception e) {
                renderscriptAvailable = false;
            }
        }

        return renderscriptAvailable;
    }
}
