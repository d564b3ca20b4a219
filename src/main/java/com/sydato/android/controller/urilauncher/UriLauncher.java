package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.controller.Build;

/**
 * Opens the app's addresses: gb://guide/... within a guide, gb:// the app itself, and web
 * addresses in the browser.
 */
public abstract class UriLauncher<T> {

    /** The address is not of the form its launcher takes. */
    public static class ValidationException extends RuntimeException {
        public ValidationException(String message) {
            super(message);
        }
    }

    /** No launcher takes the address. */
    public static class LauncherNotFoundException extends RuntimeException {
        public LauncherNotFoundException(String message) {
            super(message);
        }
    }

    protected final String gbUri;

    protected UriLauncher(String gbUri) {
        this.gbUri = gbUri;
    }

    /** Checks the address and reads what the intent is built from. */
    protected abstract void validateInternal(String gbUri, Context context);

    /** What validateInternal read from the address. */
    protected abstract T getLaunchObject();

    /**
     * Called with what getLaunchObject returned, after validateInternal succeeded.
     */
    protected abstract Intent getBaseIntent(T launchObject, Context context);

    public static Intent getIntent(String gbUri, Context context) {
        // A null address has no launcher, so it fails like an unknown one.
        if (gbUri == null) {
            throw new LauncherNotFoundException("No address");
        }
        Uri uri = Uri.parse(gbUri);
        // Web addresses go to the browser with no validation.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        return getLauncher(uri, context).makeIntent(context);
    }

    public static void launch(String gbUri, Context context) {
        Intent intent = getIntent(gbUri, context);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static UriLauncher<?> getLauncher(Uri uri, Context context) {
        String gbUri = uri.toString();
        if ("gb".equals(uri.getScheme()) && "guide".equals(uri.getHost())) {
            return uri.getPathSegments().size() > 1 ? new ModuleUriLauncher(gbUri) : new HomeUriLauncher(gbUri);
        }
        // Other gb: addresses are taken only in the standalone build.
        if ("gb".equals(uri.getScheme()) && Build.isStandalone(context)) {
            return new StandaloneAppUriLauncher(gbUri);
        }
        throw new LauncherNotFoundException("No launcher for " + gbUri);
    }

    private Intent makeIntent(Context context) {
        // Must run first: validation is what fills in the launch object.
        validateInternal(gbUri, context);
        return getBaseIntent(getLaunchObject(), context);
    }
}
