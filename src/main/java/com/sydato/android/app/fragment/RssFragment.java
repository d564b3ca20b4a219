/*
 * Downloads an RSS feed in a background Task and lists the titles of its items; tapping an item
 * opens its link in whatever app handles the address. parse walks the XML with a pull parser,
 * building an Item from each item start tag to its end tag and keeping the title and link text
 * found inside. Tags outside items, such as the channel's own title, are ignored. Any failure
 * while fetching or parsing yields an empty list, and the adapter is set only while the fragment
 * still has an activity.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.network.Task;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A news feed (RSS, its address in "url"): the titles of its items; an item opens its link.
 */
public class RssFragment extends android.support.v4.app.ListFragment {

    /** An item of the feed. */
    static class Item {
        String title;
        String link;

        @Override
        public String toString() {
            // ArrayAdapter shows toString, so each row shows the item's title.
            return title;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read on the main thread and captured for the background step.
        final String url = getArguments().getString("url");
        new Task<List<Item>>() {
            @Override
            protected List<Item> execute() {
                try {
                    // A missing "url" makes the URL constructor throw, and the catch below turns
                    // that into an empty list.
                    return parse(new URL(url).openStream());
                } catch (Exception e) {
                    return new ArrayList<Item>();
                }
            }

            @Override
            protected void onPostExecute() {
                // The fragment may have been detached by the time the download ends.
                if (getActivity() != null) {
                    setListAdapter(new ArrayAdapter<Item>(getActivity(), android.R.layout.simple_list_item_1, getResult()));
                }
            }
        }.queue();
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Item item = (Item) list.getItemAtPosition(position);
        if (item.link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
        }
    }

    static List<Item> parse(InputStream in) throws Exception {
        List<Item> items = new ArrayList<Item>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With a null encoding, the parser takes the encoding from the document itself.
            parser.setInput(in, null);
            Item item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // A new item start replaces any item still unfinished.
                    if ("item".equals(parser.getName())) {
                        item = new Item();
                    } else if (item != null && "title".equals(parser.getName())) {
                        // nextText leaves the parser on the element's end tag, so the loop's
                        // next() goes on after it.
                        item.title = parser.nextText();
                    } else if (item != null && "link".equals(parser.getName())) {
                        item.link = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                    items.add(item);
                    item = null;
                }
            }
        } finally {
            // The stream is closed even when parsing throws; the exception still propagates to
            // execute's catch.
            in.close();
        }
        return items;
    }
}
