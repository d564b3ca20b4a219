package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util1;

import java.util.List;

/**
 * Shows where an event or POI of a guide ("event" or "poi" id, "prodIdent") takes place, on the
 * map app of the device.
 */
public class GmapsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Guide guide = GuideSet.get().get(getIntent().getStringExtra("prodIdent"));
        GuideLocation location = guide == null ? null : findLocation(guide.getDatabase(this).getSession());
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Util1.getGmapsUrl(location.getName(), location.getLatitude(), location.getLongitude()))));
        }
        finish();
    }

    private GuideLocation findLocation(DaoSession session) {
        String event = getIntent().getStringExtra("event");
        String poi = getIntent().getStringExtra("poi");
        if (event != null) {
            List<GuideEventLocation> links = session.getGuideEventLocationDao().queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(Long.valueOf(event))).list();
            return links.isEmpty() ? null : links.get(0).getLocation();
        } else if (poi != null && !"geninfo".equals(poi)) {
            List<GuidePoiLocation> links = session.getGuidePoiLocationDao().queryBuilder()
                .where(GuidePoiLocationDao.Properties.PoiId.eq(Long.valueOf(poi))).list();
            return links.isEmpty() ? null : links.get(0).getLocation();
        }
        return null;
    }
}
