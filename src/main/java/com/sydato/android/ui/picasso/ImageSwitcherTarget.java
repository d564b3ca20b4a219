package com.sydato.android.ui.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that switches an ImageSwitcher to the loaded image. The switcher keeps the
 * target alive through a tag, since Picasso holds targets only weakly.
 */
public class ImageSwitcherTarget implements Target {

    private static final int TAG = ImageSwitcherTarget.class.toString().hashCode();

    private final ImageSwitcher switcher;

    public ImageSwitcherTarget(ImageSwitcher switcher) {
        this.switcher = switcher;
        // The switcher's tag is the only strong reference kept to this target.
        switcher.setTag(TAG, this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A failed load, or no load yet, leaves the switcher's current image.
        switcher.setImageDrawable(new BitmapDrawable(switcher.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
