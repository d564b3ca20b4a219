package com.sydato.android.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydato.android.controller.RegionLink;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationMetadataDao;
import com.sydato.android.guide.GuideRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * A region chosen on a map: its place and what the guide links there (events, POIs, maps, pages).
 */
public class RegionSelection {

    public final GuideLocation location;
    public final List<RegionLink> links;

    public RegionSelection(GuideRegion region, DaoSession session, Context context) {
        long locationId = region.getLocationId();
        GuideLocation found = session.getGuideLocationDao().load(locationId);
        // A location missing from the guide still gives a selection, with a bare location of that
        // id, so location is never null.
        this.location = found == null ? new GuideLocation(locationId) : found;
        // The links are built from every metadata row of this location.
        this.links = RegionLink.get(session.getGuideLocationMetadataDao().queryBuilder()
            .where(GuideLocationMetadataDao.Properties.LocationId.eq(locationId)).list(), session, context);
    }

    /** The title of the only link. */
    public String getSingleName() {
        // Throws when there are no links, so call it only with at least one.
        return links.get(0).getTitle();
    }

    /** The titles of the first links, at most max. */
    public List<String> getNames(int max) {
        List<String> names = new ArrayList<String>();
        // A max below 1 gives an empty list.
        for (int i = 0; i < links.size() && i < max; i++) {
            names.add(links.get(i).getTitle());
        }
        return names;
    }

    /** Opens the only link, or lets the user choose one of several. */
    public void open(final int guideId, final Context context) {
        // With no links nothing opens. With several, the dialog lists them in link order, so which
        // indexes links directly.
        if (links.size() == 1) {
            links.get(0).open(guideId, context);
        } else if (links.size() > 1) {
            new AlertDialog.Builder(context)
                .setTitle(location.getName())
                .setItems(getNames(links.size()).toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        links.get(which).open(guideId, context);
                    }
                })
                .show();
        }
    }
}
