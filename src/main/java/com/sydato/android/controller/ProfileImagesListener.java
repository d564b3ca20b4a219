package com.sydato.android.controller;

/**
 * Hears the user ask to change the profile photo or the cover.
 */
public interface ProfileImagesListener {

    void onAvatarClicked();

    void onCoverClicked();
}
