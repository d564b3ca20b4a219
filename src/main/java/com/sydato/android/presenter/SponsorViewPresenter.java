/*
 * Hands out the next sponsor to show for one guide as a SponsorViewItem and records it in
 * SponsorPersistence as that guide's current sponsor.
 */
package com.sydato.android.presenter;

import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.model.SponsorViewItem;
import com.sydato.android.persistence.SponsorPersistence;

public class SponsorViewPresenter {
    private final SponsorPersistence sponsorPersistence;
    private final long guideId;

    public SponsorViewPresenter(SponsorPersistence sponsorPersistence, long guideId) {
        this.sponsorPersistence = sponsorPersistence;
        this.guideId = guideId;
    }

    public SponsorViewItem next() {
        GuideSponsor sponsor = sponsorPersistence.next(guideId);

        SponsorViewItem item;
        // When persistence has no sponsor, null is returned and the recorded current sponsor is
        // left unchanged.
        if(sponsor == null) {
            item = null;
        } else {
            item = new SponsorViewItem(sponsor.getUrl(), sponsor.getWeight(), sponsor.getImage(), sponsor.getId());
            sponsorPersistence.setCurrentSponsor(guideId, sponsor.getId());
        }

        return item;
    }
}
