package com.sydato.android.core;

/**
 * Placeholder for shared resources.
 *
 */
public final class R {
    public static final class style {
        public static final int AppTheme = 2131689482;
    }

    public static final class string {
        public static final int app_name = 2131624555;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837957;
    }
}
