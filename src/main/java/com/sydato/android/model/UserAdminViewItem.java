/*
 * Immutable values for a user header: the user name, a cover applied as a background, an avatar
 * image source for an ImageView and the text for the connections badge.
 */
package com.sydato.android.model;

import android.widget.ImageView;

import com.sydato.android.folderview.view.ImageSource;
import com.sydato.android.ui.view.SetBackground;

public class UserAdminViewItem {
    public final String userName;
    public final SetBackground cover;
    public final ImageSource<ImageView>avatar;
    public final String connectionsBadgeText;

    public UserAdminViewItem(String userName, SetBackground cover, ImageSource<ImageView>avatar, String connectionsBadgeText) {
        this.userName = userName;
        this.cover = cover;
        this.avatar = avatar;
        this.connectionsBadgeText = connectionsBadgeText;
    }

}
