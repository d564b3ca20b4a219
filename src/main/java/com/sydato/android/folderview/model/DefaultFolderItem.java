/*
 * Holds the data one folder row shows: an id, label, icon, left and right indicators, background
 * and badge text. The badge text is derived once from a count in the main constructor. The copy
 * constructor duplicates every field, but the icon and right-indicator sources are shared
 * references, not cloned. Only id, left indicator and background have setters, so text, icon,
 * right indicator and badge stay as built.
 */
package com.sydato.android.folderview.model;

import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.folderview.view.ImageSource;

public class DefaultFolderItem<T> {

    private T id;
    private String text;
    private ImageSource<TextView> iconSource;
    private int leftIndicatorResource;
    private ImageSource<ImageView> rightIndicator;
    private int backgroundResource;
    private String badgeText;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public ImageSource<TextView> getIconSource() {
        return iconSource;
    }

    public int getLeftIndicatorResource() {
        return leftIndicatorResource;
    }

    public void setLeftIndicatorResource(int leftIndicatorResource) {
        this.leftIndicatorResource = leftIndicatorResource;
    }

    public ImageSource<ImageView> getRightIndicator() {
        return rightIndicator;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public DefaultFolderItem(T id, String text, ImageSource<TextView> iconSource, int leftIndicatorResource, ImageSource<ImageView> rightIndicator, int backgroundResource, long count) {
        this.id = id;
        this.text = text;
        this.iconSource = iconSource;
        this.leftIndicatorResource = leftIndicatorResource;
        this.rightIndicator = rightIndicator;
        this.backgroundResource = backgroundResource;

        // A positive count becomes its decimal text, so 5 gives "5"; zero or a negative count
        // gives an empty badge.
        if (count > 0) {
            this.badgeText = Long.toString(count);
        } else {
            this.badgeText = "";
        }
    }

    /**
     * A shallow copy: later setter calls on either item affect only that item, but both share the
     * same ImageSource objects.
     */
    public DefaultFolderItem(DefaultFolderItem<T> defaultFolderItem) {

        this.id = defaultFolderItem.id;
        this.text = defaultFolderItem.text;
        this.iconSource = defaultFolderItem.iconSource;
        this.leftIndicatorResource = defaultFolderItem.leftIndicatorResource;
        this.rightIndicator = defaultFolderItem.rightIndicator;
        this.backgroundResource = defaultFolderItem.backgroundResource;
        this.badgeText = defaultFolderItem.badgeText;

    }
}
