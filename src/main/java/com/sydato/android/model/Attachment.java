package com.sydato.android.model;

/**
 * Represents an object aimed to be linked to another.
 */
public class Attachment {

    /**
     * Plain mutable fields; nothing here checks them for null.
     */
    public String type;
    public String itemId;
    public String displayText;

    public Attachment(String itemType, String itemId, String displayText) {
        this.type = itemType;
        this.itemId = itemId;
        this.displayText = displayText;
    }
}
