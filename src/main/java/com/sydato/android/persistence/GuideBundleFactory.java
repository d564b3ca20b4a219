package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.util.Zip;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Gives the bundle of a product identifier: valid when its folder holds guide.db. A standalone
 * build ships its guide in the assets as "<product identifier>.zip".
 */
public class GuideBundleFactory {

    /** Null when there is no product identifier, as for a bundle whose guide.db cannot be read. */
    public static GuideBundle get(String productIdentifier, Context context) {
        if (productIdentifier == null) return null;
        GuideBundle bundle = new GuideBundle(productIdentifier, context);
        // The presence of guide.db alone decides whether a bundle is valid.
        return new File(bundle.getFilePath("guide.db")).isFile()
            ? bundle : new InvalidGuideBundle(productIdentifier, context);
    }

    public static GuideBundle getExistingOrCreateFromAssets(String productIdentifier, Context context) {
        GuideBundle bundle = get(productIdentifier, context);
        // A null product identifier gives null here, not an InvalidGuideBundle, and that null is
        // returned.
        if (!(bundle instanceof InvalidGuideBundle)) {
            return bundle;
        }
        // The archive is written inside the bundle folder; the copy creates missing folders.
        File zip = new File(GuideBundle.getGuideBundleRootDirectory(productIdentifier, context), "bundle.zip");
        try {
            FileUtils.copyInputStreamToFile(context.getAssets().open(productIdentifier + ".zip"), zip);
            Zip.unzip(zip.getAbsolutePath());
        } catch (IOException e) {
            return new InvalidGuideBundle(productIdentifier, context);
        } finally {
            // The copied archive is deleted whether unpacking worked or not.
            zip.delete();
        }
        // The check runs again, so an archive without guide.db still gives an InvalidGuideBundle.
        return get(productIdentifier, context);
    }
}
