package com.sydato.android.model;

import java.io.Serializable;

/**
 * A user as the server lists them: a connection of the user who attends a session, or an attendee
 * of a guide.
 */
public class ConnectionInSession implements PublicUser, Serializable {

    /**
     * There are no setters; the fields are filled from outside the class.
     */
    private String id;
    private String firstName;
    private String gender;
    private String avatarUrl;

    public String getId() {
        return id;
    }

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
