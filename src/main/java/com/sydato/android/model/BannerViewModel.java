/*
 * Details-list item for a banner image. It turns the details' image path into a file URI from the
 * guide bundle and notifies observers after each update.
 */
package com.sydato.android.model;

import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.Guide;

public class BannerViewModel extends DetailsItemViewModel {
    private final GuideBundle bundle;
    private Uri uri;

    public BannerViewModel(Guide guide) {
        this.bundle = guide.getBundle();
        setData(this);
    }

    @Override
    public DetailsHeaderViewModel getHeader() {
        return new NoHeaderViewModel();
    }

    public void setDetails(Details details) {
        // With no details the path falls back to "expo-main.png", so the banner shows a default
        // image before any data arrives.
        String path =
                details == null
                        ? "expo-main.png"
                        : details.getImageString();
        // An empty or null image path gives a null URI rather than a bundle lookup, so the view
        // gets no image.
        uri = TextUtils.isEmpty(path) ? null : bundle.getFileUri(path);
        notifyObservers();
    }

    @Override
    public int getItemViewType() {
        return TYPE_BANNER;
    }

    public Uri getUri() {
        return uri;
    }
}
