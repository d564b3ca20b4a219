/*
 * Builds image sources that load an image with Picasso and deliver it to a target. Each source
 * pairs a fixed source value with three pluggable steps: a loader that starts a Picasso request
 * from the source, an optional modifier that can change the request, and an into step that sends
 * the request to a target such as an image view or a Picasso target.
 */
package com.sydato.android.folderview.view;

import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

public class PicassoImageSourceFactory<TARGET, SOURCE> implements ImageSource.Factory<TARGET, SOURCE> {
    /**
     * Ready-made loaders for resource ids, files and URIs, each calling the matching Picasso load
     * overload.
     */
    public static final Loader<Integer> RESOURCE_LOADER = new Loader<Integer>() {
        @Override
        public RequestCreator load(Picasso picasso, Integer resourceId) {
            return picasso.load(resourceId);
        }
    };

    public static final Loader<File> FILE_LOADER = new Loader<File>() {
        @Override
        public RequestCreator load(Picasso picasso, File file) {
            return picasso.load(file);
        }
    };

    public static final Loader<Uri> URI_LOADER = new Loader<Uri>() {
        @Override
        public RequestCreator load(Picasso picasso, Uri uri) {
            return picasso.load(uri);
        }
    };

    /**
     * Ready-made into steps for Picasso targets and for image views.
     */
    public static final Into<Target> TARGET_INTO = new Into<Target>() {
        @Override
        public void into(RequestCreator request, Target target) {
            request.into(target);
        }
    };

    public static final Into<ImageView> IMAGE_VIEW_INTO = new Into<ImageView>() {
        @Override
        public void into(RequestCreator request, ImageView imageView) {
            request.into(imageView);
        }
    };

    private final Modifier modifier;
    private final Loader<SOURCE> loader;
    private final Picasso picasso;
    private final Into<TARGET> into;

    public PicassoImageSourceFactory(Picasso picasso, Loader<SOURCE> loader, Into<TARGET> into, Modifier modifier) {
        this.picasso = picasso;
        this.loader = loader;
        this.into = into;
        this.modifier = modifier;
    }

    @Override
    public ImageSource<TARGET> build(final SOURCE source) {
        return new ImageSource<TARGET>() {
            @Override
            public void set(TARGET target) {
                RequestCreator request = loader.load(picasso, source);
                // With a null modifier the request is used exactly as loaded.
                if (modifier != null) {
                    request = modifier.modify(request);
                }
                into.into(request, target);
            }
        };
    }

    public interface Loader<SOURCE> {
        RequestCreator load(Picasso picasso, SOURCE source);
    }

    public interface Into<TARGET> {
        void into(RequestCreator requestCreator, TARGET target);
    }

    public interface Modifier {
        RequestCreator modify(RequestCreator requestCreator);
    }
}
