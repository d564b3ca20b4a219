package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.persistence.GuideBundleFactory;

/**
 * The look of a guide that has a theme: the title logo shipped in its bundle.
 */
public class Theme {

    public final String titleLogoPath;

    public Theme(Context context, String productIdentifier) {
        // Resolves logo.png inside the guide's bundle once, when the Theme is made.
        titleLogoPath = GuideBundleFactory.get(productIdentifier, context).getFilePath("logo.png");
    }
}
