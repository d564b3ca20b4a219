package com.sydato.android.model;

/**
 * Another user as a list shows them: name and avatar.
 */
public interface PublicUser {

    /**
     * The id is text, not a number.
     */
    String getId();

    String getAvatarUrl();

    String getGender();

    String getName();
}
