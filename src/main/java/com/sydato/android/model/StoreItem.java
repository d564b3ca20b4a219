/*
 * A GuideSummary shown as a store entry, built from another summary, a JSON object or an XML
 * parser, that can also hold the progress bar linked to it.
 */
package com.sydato.android.model;

import android.widget.ProgressBar;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StoreItem extends GuideSummary {
    public StoreItem(GuideSummary con) {
        super(con);

    }

    public StoreItem(JSONObject obj) throws IOException {
        super (obj);
    }

    public StoreItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        super (parser);
    }

    public ProgressBar progressBarView = null;


    public void setProgressBar(ProgressBar progressBar) {
        progressBarView = progressBar;
    }
}
