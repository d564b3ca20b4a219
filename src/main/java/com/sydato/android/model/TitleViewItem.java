/*
 * Immutable pair of a title and the image source that draws its icon into an ActionBar.
 */
package com.sydato.android.model;

import com.actionbarsherlock.app.ActionBar;
import com.sydato.android.folderview.view.ImageSource;

public class TitleViewItem {

    public final ImageSource<ActionBar> icon;
    public final String title;

    public TitleViewItem(ImageSource<ActionBar> icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
