/*
 * Runs a name search against the guide's database each time the search bar reports text, and lists
 * the matches in a popup anchored under the bar. Results come in three groups, in order: events,
 * then POIs category by category, then locations, each built from a cursor's id and name columns.
 * Picking a row wraps it in the ItemClick of its type and posts it. open and close flip the open
 * flag and tell the listener, and setGuide and setDatabase must be called before the first search.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

/**
 * The search of a guide's maps, shown in the action bar: when the user pauses typing, the guide's
 * upcoming events, POIs and places on its maps that match show in a list; choosing one posts its ItemClick.
 */
public class MapSearchView extends LinearLayout {

    public interface Listener {
        void onOpen();

        void onClose();
    }

    private Guide guide;
    private GuideDatabase database;
    private Listener listener;
    private SearchBar query;
    private ListPopupWindow results;
    private ArrayAdapter<Object> adapter;
    private boolean open;

    public MapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bar, popup and adapter exist only after inflation, so open, close and search rely on
     * this having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        query = (SearchBar) findViewById(R.id.editText);
        adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1);
        results = new ListPopupWindow(getContext());
        results.setAdapter(adapter);
        results.setAnchorView(query);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = adapter.getItem(position);
                // The item's type picks the event to post; anything that is neither an event item
                // nor a POI item is taken to be a location item.
                Event click = item instanceof EventSectionData.Item
                    ? new EventSectionData.ItemClick((EventSectionData.Item) item)
                    : item instanceof PoiSectionData.Item ? new PoiSectionData.ItemClick((PoiSectionData.Item) item)
                    : new LocationSectionData.ItemClick((LocationSectionData.Item) item);
                click.post();
            }
        });
        query.setListener(new SearchBar.Listener() {
            @Override
            public void onSearch(CharSequence text) {
                search(text.toString());
            }

            @Override
            public void onBackPressed() {
                close();
            }
        });
        findViewById(R.id.close_img_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public void setDatabase(GuideDatabase database) {
        this.database = database;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        // Clearing the text and taking focus readies the bar for a new query each time it opens.
        query.setText("");
        query.requestFocus();
        if (listener != null) {
            listener.onOpen();
        }
    }

    public void close() {
        open = false;
        // Closing also hides any results still showing.
        results.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    private void search(String constraint) {
        adapter.clear();
        // A blank or whitespace-only query skips every query, so the list stays empty and the
        // popup is dismissed below.
        if (constraint.trim().length() > 0) {
            Cursor events = database.queryMapEventNames(constraint, guide);
            while (events.moveToNext()) {
                // Column 0 is taken as the id and column 1 as the name; ArrayAdapter rows show
                // each item's toString.
                adapter.add(new EventSectionData.Item(events.getInt(0), events.getString(1)));
            }
            events.close();
            // Runs one query per POI category, so the cost grows with the number of categories.
            for (GuidePoiCategory category : database.getSession().getGuidePoiCategoryDao().loadAll()) {
                Cursor pois = database.queryMapPoiCategory(constraint, category.getId());
                while (pois.moveToNext()) {
                    adapter.add(new PoiSectionData.Item(pois.getInt(0), pois.getString(1)));
                }
                pois.close();
            }
            Cursor locations = database.queryMapLocations(constraint);
            while (locations.moveToNext()) {
                adapter.add(new LocationSectionData.Item(locations.getInt(0), locations.getString(1)));
            }
            locations.close();
        }
        if (adapter.isEmpty()) {
            results.dismiss();
        } else if (isShown()) {
            results.show();
        }
    }
}
