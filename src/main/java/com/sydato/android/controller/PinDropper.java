/*
 * Turns a POI, event or location id into pins through a PinFactory bound to the guide's database
 * session, then shows them. A single pin drops straight away. Several pins open
 * MultiplePinActivity with the list and the guide id. An empty list does nothing.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MultiplePinActivity;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

public class PinDropper {
    private final Guide guide;
    private GuideDatabase db = null;
    private final PinFactory pinFactory;

    public PinDropper(Guide guide, Context context) {
        this.guide = guide;
        // The database is opened once, in the constructor, and the factory keeps that session for
        // every later call.
        db = guide.getDatabase(context);
        pinFactory = new PinFactory(db.getSession());
    }

    public void pinPoi(int poiId, Context context) {
        ArrayList<Pin> pins = pinFactory.fromPoi(poiId);
        dropPins(pins, context);
    }

    public void pinEvent(int eventId, Context context) {
        ArrayList<Pin> pins = pinFactory.fromEvent(eventId);
        dropPins(pins, context);
    }

    public void pinLocation(int locationId, Context context) {
        ArrayList<Pin> pins = pinFactory.fromLocation(locationId);
        dropPins(pins, context);
    }

    public void dropPins(List<Pin> pins, Context context) {
        if (pins.size() == 1) {
            Pin spot = pins.get(0);
            spot.drop(guide, context);
            return;
        }

        if (pins.size() > 1) {
            Intent intent = new Intent(context, MultiplePinActivity.class);

            // Copies into a new ArrayList because Params takes that concrete type, whatever List
            // the caller passed.
            new MultiplePinActivity.Params(new ArrayList<Pin>(pins), guide.getGuideId())
                            .setAsExtras(intent);
            context.startActivity(intent);
        }
    }
}
