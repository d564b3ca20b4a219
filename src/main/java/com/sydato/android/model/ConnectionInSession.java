package com.sydato.android.model;

/**
 * A connection of the user who attends a session.
 */
public class ConnectionInSession {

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
}
