/*
 * Base for launchers of gb: addresses that name the app rather than a guide. It checks only the
 * scheme and passes null as the launch object to getBaseIntent.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;

/**
 * Opens the app itself, gb:// with no guide.
 */
public abstract class AppUriLauncher extends UriLauncher<Void> {

    protected AppUriLauncher(String gbUri) {
        super(gbUri);
    }

    @Override
    public void validateInternal(String gbUri, Context context) {
        if (!"gb".equals(Uri.parse(gbUri).getScheme())) {
            throw new ValidationException("Not an app address: " + gbUri);
        }
    }

    @Override
    protected Void getLaunchObject() {
        return null;
    }
}
