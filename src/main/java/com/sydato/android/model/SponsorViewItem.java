/*
 * Immutable values for showing one sponsor: its image, link, sponsor id and a duration, all fixed
 * at construction.
 */
package com.sydato.android.model;

public class SponsorViewItem {
    public final String url;
    public final int duration;
    public final String image;
    public final long sponsorId;

    public SponsorViewItem(String url, int duration, String image, long sponsorId) {
        this.url = url;
        this.duration = duration;
        this.image = image;
        this.sponsorId = sponsorId;
    }
}
