/*
 * Holds the header's title, subtitle and visibility over the id that HeaderViewModel keeps; unlike
 * DescriptionViewModel's setter, these setters only assign and notify no one.
 */
package com.sydato.android.model;

/**
 * The header above a group of details rows: a title, a subtitle and whether it shows.
 */
public class DetailsHeaderViewModel extends HeaderViewModel {

    private String title;
    private String subtitle;
    private boolean visible;

    /**
     * Leaves title and subtitle null and visible false until the setters fill them.
     */
    public DetailsHeaderViewModel(int id) {
        super(id);
    }

    public DetailsHeaderViewModel(String title, String subtitle, boolean visible, int id) {
        super(id);
        this.title = title;
        this.subtitle = subtitle;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
