/*
 * Shows a banner image loaded with Picasso from the model's URI, or hides the image view when the
 * URI is null.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.sydato.android.model.BannerViewModel;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.PicassoWithFixedSSL;

public class DetailsBannerView implements SmartObserver<BannerViewModel> {
    private final ImageView imageView;

    public DetailsBannerView(View imageView) {
        this.imageView = (ImageView) imageView;
    }

    @Override
    public void update(BannerViewModel data) {
        if (data.getUri() == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The application context is passed to Picasso. The view is made visible before
            // loading starts, so it is shown while the image is still pending.
            PicassoWithFixedSSL.with(imageView.getContext().getApplicationContext()).load(data.getUri()).into(imageView);
        }
    }
}
