package com.sydato.android.model;

/** The server's answer to a profile update: the profile as it now is. */
public class UpdateProfileResponse extends UserProfileResponse {
}
