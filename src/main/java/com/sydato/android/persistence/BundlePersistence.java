/*
 * Resolves an image name from guide data to an ImageSource that can load it into a target. A name
 * that maps to a drawable resource wins. Otherwise the name is looked up in the guide bundle's
 * manifest.json, matching candidate spellings with density qualifiers and extensions
 * case-insensitively. The bundle directory and manifest come from the guide's product identifier,
 * which GuidePersistence and BundleLocationPersistence supply. The result is null when nothing
 * matches.
 */
package com.sydato.android.persistence;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sydato.android.StringPermuter;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.folderview.view.PicassoImageSourceFactory;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class BundlePersistence {

    /**
     * An image is either a drawable resource or a file in the guide's bundle.
     *
     * Whatever it is, we want to create an imageSource that an ImageView can use to load the image.
     */
    public <T> ImageSource<T> getImage(final Picasso picasso, final SetResource<T> setResource, final PicassoImageSourceFactory.Into<T> into, final PicassoImageSourceFactory.Modifier modifier, final long guideId, final String image) {
        // Resource images are applied synchronously through the caller's SetResource callback,
        // with no Picasso involved.
        ImageSource.Factory<T,Integer> resourceFactory = new ImageSource.Factory<T, Integer>() {
            @Override
            public ImageSource<T> build(final Integer resource) {
                return new ImageSource<T>() {
                    @Override
                    public void set(T target) {
                        setResource.setResource(target, resource);
                    }
                };
            }
        };
        // File images are loaded through Picasso from disk, using the caller's target adapter and
        // modifier.
        ImageSource.Factory<T,File> fileFactory = new PicassoImageSourceFactory<>(picasso, PicassoImageSourceFactory.FILE_LOADER, into, modifier);
        return this.getImage(resourceFactory, fileFactory, guideId, image);
    }

    /**
     * Returns null when image is null or when neither a drawable nor a manifest entry matches it.
     */
    public <T> ImageSource<T> getImage(ImageSource.Factory<T, Integer> resourceFactory, ImageSource.Factory<T, File> fileFactory, long guideId, String image) {
        ImageSource<T> imageSource = null;
        if (image != null) {
            int resourceId = this.getImageAsResource(image);
            // A zero id is treated as no matching drawable, which sends the lookup on to the
            // bundle files.
            if (resourceId != 0) {
                imageSource = resourceFactory.build(resourceId);
            } else {
                File file = this.getImageAsFile(guideId, image);
                if (file != null) {
                    imageSource = fileFactory.build(file);
                }
            }
        }
        return imageSource;
    }

    public interface SetResource<T> {
        void setResource(T into, int resource);
    }

    /**
     * Both arrays feed the candidate names in getImageAsFile, and EXTENSIONS is also used to strip
     * the original extension.
     */
    private static final String[] QUALIFIERS = {"@2x","@xxhdpi","@xhdpi","@hdpi","@mdpi","@ldpi",""};
    private static final String[] EXTENSIONS = {".jpeg",".jpg",".png",".gif",""};
    private static final JsonParser JSON_PARSER = new JsonParser();

    private final GuidePersistence guidePersistence;
    private final BundleLocationPersistence locationPersistence;
    private final Resources resources;

    /**
     * Removes only the first ending, in array order, that the name ends with, and the match is
     * case-sensitive. For example, logo.png becomes logo, and a name with none of the listed
     * extensions comes back unchanged.
     */
    public static String stripEnding(String filename, String[] endings) {
        for (String ending : endings) {
            if (filename.endsWith(ending)) {
                int index = filename.lastIndexOf(ending);
                filename = filename.substring(0, index);
                break;
            }
        }
        return filename;
    }

    public File getImageAsFile(long guideId, String image) {
        String productIdentifier = guidePersistence.getProductIdentifier(guideId);
        // Strip the image extension
        image = stripEnding(image, EXTENSIONS);
        File baseFile = locationPersistence.getBundleLocation(productIdentifier);

        // Each candidate combines the stripped name with a qualifier and an extension. The first
        // candidate in list order that equals a manifest key, ignoring case, wins.
        List<String> potentialFileNames = StringPermuter.permute(new String[] {image}, QUALIFIERS, EXTENSIONS);
        com.google.gson.JsonObject manifest = getManifest(productIdentifier);
        Set<Map.Entry<String, JsonElement>> entrySet = manifest.entrySet();
        for (String filename : potentialFileNames) {
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                if (filename.equalsIgnoreCase(key)) {
                    // The manifest key's own spelling is used for the file, so the path matches
                    // the case listed in the manifest.
                    return new File(baseFile, key);
                }
            }
        }
        // Also reached when the manifest could not be read, because getManifest then returns an
        // empty object.
        return null;
    }

    public com.google.gson.JsonObject getManifest(long guideId) {
        String productIdentifier = guidePersistence.getProductIdentifier(guideId);
        return getManifest(productIdentifier);
    }

    public BitmapFactory.Options getImageOptions(String image) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inJustDecodeBounds fills in only the dimensions and MIME type, without allocating
        // pixels; image here is a file path.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, opt);
        return opt;
    }

    private int getImageAsResource(String image) {
        return Util.getDrawableId(image, resources);
    }

    public BundlePersistence(GuidePersistence guidePersistence, BundleLocationPersistence locationPersistence, Resources resources) {
        this.guidePersistence = guidePersistence;
        this.locationPersistence = locationPersistence;
        this.resources = resources;
    }

    /**
     * Reads manifest.json from the bundle directory and returns its files object. A missing file,
     * a missing files key (get returns null) or a non-object value all give an empty object
     * instead of an exception.
     */
    private com.google.gson.JsonObject getManifest(String productIdentifier) {
        File baseFile = locationPersistence.getBundleLocation(productIdentifier);
        com.google.gson.JsonObject manifest;
        try {
            File manifestFile = new File(baseFile, "manifest.json");
            String jsonString = FileUtils.readFileToString(manifestFile);
            manifest = JSON_PARSER.parse(jsonString).getAsJsonObject().get("files").getAsJsonObject();
        } catch (IOException | NullPointerException | IllegalStateException e) {
            manifest = new com.google.gson.JsonObject();
        }
        return manifest;
    }

}
