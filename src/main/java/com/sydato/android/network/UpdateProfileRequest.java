/*
 * Sends a profile update with any of avatar, cover, first name, last name and gender, authorised
 * by the session value gbst. Each setter wraps its value in a Retrofit typed body. A field whose
 * setter was never called stays null when executeRequest passes all six to
 * AccountApi.updateProfile.
 */
package com.sydato.android.network;

import com.sydato.android.model.UpdateProfileResponse;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class UpdateProfileRequest extends ApiRequestImpl<UpdateProfileResponse> {

    /**
     * Both image files are sent with this one MIME type.
     */
    private static final String IMAGE_MIME_TYPE = "";

    private final String gbst;

    private TypedFile avatar;
    private TypedFile cover;
    private TypedString firstName;
    private TypedString lastName;
    private TypedString gender;

    public void setAvatar(File avatar) {
        this.avatar = new TypedFile(IMAGE_MIME_TYPE, avatar);
    }

    public void setCover(File cover) {
        this.cover = new TypedFile(IMAGE_MIME_TYPE, cover);
    }

    public void setFirstName(String firstName) {
        // A null name is wrapped as an empty TypedString, which differs from never calling the
        // setter, because then the field stays null.
        this.firstName = firstName == null ? new TypedString("") : new TypedString(firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName == null ? new TypedString("") : new TypedString(lastName);
    }

    public void setGender(String gender) {
        this.gender = gender == null ? new TypedString("") : new TypedString(gender);
    }

    public UpdateProfileRequest(String gbst) {
        this.gbst = gbst;
    }

    @Override
    protected UpdateProfileResponse executeRequest(AccountApi api) {
        return api.updateProfile(gbst, avatar, cover, firstName, lastName, gender);
    }

}
