/*
 * Read-only contract for a serializable guide item shown on a details screen: ids, name,
 * description, raw link and image strings, and flags.
 */
package com.sydato.android.model;

import java.io.Serializable;

public interface Details extends Serializable {

    Integer getGuideId();
    Long getId();
    String getImportId();
    String getName();
    Boolean getAllowAdd();
    String getDescription();
    String getLinkString();
    String getLocationString();
    String getImageString();
    Boolean getDeleted();
    String getLastUpdatedString();
    Boolean getAllowRating();
    int getType();
}
