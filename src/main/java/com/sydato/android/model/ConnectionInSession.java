package com.sydato.android.model;

import java.io.Serializable;

/**
 * A connection of the user who attends a session.
 */
public class ConnectionInSession implements PublicUser, Serializable {

    private String firstName;
    private String gender;
    private String avatarUrl;

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getName() {
        return firstName;
    }
}
