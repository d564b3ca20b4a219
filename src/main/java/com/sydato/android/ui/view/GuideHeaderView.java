/*
 * Fills a guide header — icon, cover background, title and two subtitles — from
 * GuideHeaderPresenter. The constructor looks up the child views once. refresh then asks the
 * presenter for every value and applies them, clearing or hiding each part whose value is null, so
 * it can be called repeatedly as the guide changes.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.presenter.GuideHeaderPresenter;
import com.squareup.picasso.Picasso;

public class GuideHeaderView {
    private final Picasso picasso;
    private final View container;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitle1View;
    private final TextView subtitle2View;
    private final GuideHeaderPresenter presenter;

    public GuideHeaderView(GuideHeaderPresenter presenter, View rootView) {
        this.presenter = presenter;
        // Image sources returned by the presenter load through this Picasso instance.
        this.picasso = PicassoWithFixedSSL.with(rootView.getContext());
        this.container = rootView;
        this.iconView = (ImageView) rootView.findViewById(R.id.icon);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.subtitle1View = (TextView) rootView.findViewById(R.id.subtitle1);
        this.subtitle2View = (TextView) rootView.findViewById(R.id.subtitle2);
    }

    /**
     * Null hides the view entirely, so its space collapses; any non-null string, even an empty
     * one, makes the view visible.
     */
    private static void setText(TextView textView, String str) {
        if (str == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
    }

    public void refresh() {
        Context context = container.getContext();
        ImageSource<ImageView> icon = presenter.getIcon(picasso);
        ImageSource<View> cover = presenter.getCover(context, picasso);
        String title = presenter.getTitle();
        String subtitle1 = presenter.getSubtitle1(context);
        String subtitle2 = presenter.getSubtitle2(context);

        if (icon == null) {
            // Resource id 0 clears the image so an icon from an earlier refresh does not linger;
            // the cover branch below does the same for the background.
            iconView.setImageResource(0);
        } else {
            icon.set(iconView);
        }

        if (cover == null) {
            container.setBackgroundDrawable(null);
        } else {
            cover.set(container);
        }

        setText(titleView, title);
        setText(subtitle1View, subtitle1);
        setText(subtitle2View, subtitle2);
    }
}
