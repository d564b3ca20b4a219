package com.sydato.android.persistence;

import com.sydato.android.CurrentSponsor;
import com.sydato.android.CurrentSponsorDao;
import com.sydato.android.DaoSession;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.guide.GuideSponsorDao;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Random;

/**
 * Rotates a guide's sponsors. The current sponsor id per guide is stored in the app database, and
 * sponsors are read from the guide database. next returns the sponsor with the next higher id
 * after the current one, wraps to the lowest id, and picks a random sponsor when no current one is
 * stored. next does not save its result; callers record it with setCurrentSponsor.
 */
public class SponsorPersistence {

    private final CurrentSponsorDao currentSponsorDao;
    private final GuideSponsorDao sponsorDao;

    public SponsorPersistence(DaoSession appSession, com.sydato.android.guide.DaoSession guideSession) {
        currentSponsorDao = appSession.getCurrentSponsorDao();
        sponsorDao = guideSession.getGuideSponsorDao();
    }

    private CurrentSponsor getCurrentSponsor(long guideId) {
        // CurrentSponsor rows are keyed by guide id, so each guide has at most one.
        return currentSponsorDao.load(guideId);
    }

    private GuideSponsor getNext(long guideId, long currentId) {
        GuideSponsor nextById = getNextById(guideId, currentId);
        // The random fallback is reached only when getNextById finds no sponsor at all for the
        // guide.
        return nextById == null ? getRandomFirst(guideId) : nextById;
    }

    public GuideSponsor next(long guideId) {
        CurrentSponsor currentSponsor = getCurrentSponsor(guideId);
        return currentSponsor == null ? getRandomFirst(guideId) : getNext(guideId, currentSponsor.getSponsorId());
    }

    /**
     * insertOrReplace overwrites the guide's earlier entry.
     */
    public void setCurrentSponsor(long guideId, long id) {
        CurrentSponsor currentSponsor = new CurrentSponsor(guideId, id);
        currentSponsorDao.insertOrReplace(currentSponsor);
    }

    /**
     * Returns the smallest id above currentId, wrapping to the smallest id overall. For ids 3, 5
     * and 9, current 5 gives 9 and current 9 gives 3. It returns null only when the guide has no
     * sponsors.
     */
    private GuideSponsor getNextById(long guideId, long currentId) {
        WhereCondition forGuide = GuideSponsorDao.Properties.GuideId.eq(guideId);
        WhereCondition greaterId = GuideSponsorDao.Properties.Id.gt(currentId);

        GuideSponsor nextSponsor = sponsorDao.queryBuilder()
                .where(forGuide, greaterId)
                .orderAsc(GuideSponsorDao.Properties.Id)
                .limit(1)
                .unique();

        return nextSponsor == null ? sponsorDao.queryBuilder()
                .where(forGuide)
                .orderAsc(GuideSponsorDao.Properties.Id).limit(1).unique() : nextSponsor;
    }

    private GuideSponsor getRandomFirst(long guideId) {
        WhereCondition forGuide = GuideSponsorDao.Properties.GuideId.eq(guideId);
        List<GuideSponsor> sponsors = sponsorDao.queryBuilder().where(forGuide).list();
        // Returns null for a guide with no sponsors, otherwise a uniformly chosen one.
        return sponsors.size() == 0 ? null : sponsors.get(new Random().nextInt(sponsors.size()));
    }

}
