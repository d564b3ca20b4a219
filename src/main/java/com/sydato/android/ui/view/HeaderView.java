/*
 * Binds a guide's logo, name and two-row description into a header layout and toggles the header's
 * visibility. The constructor looks up every child view once from the parent; setGuide then fills
 * them and hands the subtitle rows to a DescriptionView.
 */
package com.sydato.android.ui.view;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.Guide;

public class HeaderView {
    private final DescriptionView descriptionView;
    private final View background;
    private final View container;
    private final ImageView icon;
    private final View divider;
    private final TextView title;

    /**
     * Only these four views are toggled; the title and the description rows keep whatever
     * visibility they already had.
     */
    public void hide() {
        icon.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void show() {
        icon.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    public void setGuide(Guide guide) {
        // The logo is looked up by the fixed file name "logo.png" in the guide's bundle, and the
        // resulting URI goes straight to the icon.
        Uri logo = guide.getBundle().getFileUri("logo.png");
        icon.setImageURI(logo);

        title.setText(guide.getName());

        descriptionView.setDescription(guide);
    }

    public HeaderView(View parent) {
        this.background = parent.findViewById(R.id.background);
        this.container = parent.findViewById(R.id.container);
        this.icon = (ImageView) parent.findViewById(R.id.icon);
        this.divider = parent.findViewById(R.id.divider);
        this.title = (TextView) parent.findViewById(R.id.title);
        // The description is built last from the two subtitle rows, which initDescriptionView
        // finds in the same parent.
        this.title.setSelected(true); // activate scroll marquee
        this.descriptionView = initDescriptionView(parent);
    }

    private DescriptionView initDescriptionView(View parent) {
        TextView row1 = (TextView) parent.findViewById(R.id.subtitle1);
        TextView row2 = (TextView) parent.findViewById(R.id.subtitle2);

        return new DescriptionView(row1, row2);
    }
}
