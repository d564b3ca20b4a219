/*
 * Asks which of several places to show. Params packs the pins and the guide id into an intent.
 * onCreate reads them back, labels each pin from the guide's database, and on a tap drops the
 * chosen pin and closes.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose which of several places to show on a map.
 */
public class MultiplePinActivity extends BaseActivity {

    /**
     * Written by Params.setAsExtras and read back in onCreate.
     */
    private static final String EXTRA_PINS = "pins";

    /** The places to choose from, and their guide. */
    public static class Params {
        private final ArrayList<Pin> pins;
        private final int guideId;

        public Params(ArrayList<Pin> pins, int guideId) {
            this.pins = pins;
            this.guideId = guideId;
        }

        /**
         * The pins travel as a Serializable ArrayList; the guide goes in through GuideParams' own
         * extras.
         */
        public void setAsExtras(Intent intent) {
            intent.putExtra(EXTRA_PINS, pins);
            new GuideParams(guideId).setAsExtras(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Guide guide = new GuideParams(getIntent().getExtras()).getGuide();
        // Unchecked because getSerializableExtra returns a Serializable; it is the list
        // setAsExtras stored.
        final List<Pin> pins = (List<Pin>) getIntent().getSerializableExtra(EXTRA_PINS);
        DaoSession session = guide.getDatabase(this).getSession();
        List<String> names = new ArrayList<String>();
        for (Pin pin : pins) {
            // Each row reads "location (map)", both names looked up in the guide's database.
            names.add(pin.getLocationName(session) + " (" + pin.getMapName(session) + ")");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is an index into pins, built in the same order as names.
                pins.get(position).drop(guide, MultiplePinActivity.this);
                finish();
            }
        });
        setContentView(list);
    }
}
