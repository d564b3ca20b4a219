/*
 * Wires up the map screen: a spinner of the guide's maps sorted by rank, a region selection panel,
 * a footer, and a search view shown as the action bar's custom view. Construction reads the guide
 * database to fill the spinner and prepare the search bar. Listener fields route footer search
 * clicks to openSearch, selection clicks to RegionSelection.open, and spinner picks to the outer
 * Listener. Opening search hides the footer's search entry; closing it restores the entry and
 * turns off the action bar's custom view.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.messaging.event.RegionSelectionEvent;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

import java.util.List;

public class MapActivityView {
    private final int guideId;
    private final SelectionView selectionView;
    private final FooterView footerView;
    private final Guide guide;
    private final DaoSession session;
    private final GuideMapDao mapDao;
    private final MapSpinner mapSpinner;
    /**
     * May be null; spinner picks are forwarded only when hasListener finds it set.
     */
    private Listener listener;
    private final Context context;
    private final SherlockFragmentActivity activity;
    /**
     * Both searchView and actionBar are replaced whenever initSearchViewAndBar runs, which
     * includes every call to openSearch.
     */
    private MapSearchView searchView;
    private ActionBar actionBar;
    private final MapSearchView.Listener searchListener = new MapSearchView.Listener() {
        @Override
        public void onOpen() {
            footerView.hideSearch();
        }

        @Override
        public void onClose() {
            footerView.showSearch();

            // This undoes the custom-view display that openSearch turns on.
            actionBar.setDisplayShowCustomEnabled(false);
        }
    };
    private final SelectionView.Listener selectionListener = new SelectionView.Listener() {
        @Override
        public void onClick(RegionSelection selection) {
            // guideId is read at click time, so it is already set even though the constructor
            // assigns it after initSelectionView.
            selection.open(guideId, context);
        }
    };
    private final FooterView.Listener footerListener = new FooterView.Listener() {
        @Override
        public void onSearchClicked() {
            openSearch();
        }

        // My-location and home clicks are deliberately ignored on this screen.
        @Override
        public void onMyLocationClicked() { }

        @Override
        public void onHomeClicked() { }
    };
    private final HeaderSpinner.Listener<MapSpinner.MapSpinnerItem> spinnerListener = new HeaderSpinner.Listener<MapSpinner.MapSpinnerItem>() {
        @Override
        public void onItemClicked(MapSpinner.MapSpinnerItem item) {
            if (hasListener()) {
                listener.onMapSelected(item.getMap());
            }
        }
    };

    public void setSpinnerItem(MapSpinner.MapSpinnerItem item) {
        mapSpinner.setSelectedItem(item);
    }

    public void hideSelection() {
        selectionView.hide();
    }

    public void showSelection() {
        selectionView.show();
    }

    public void setSelection(RegionSelectionEvent e) {
        selectionView.setSelection(e);
    }

    public void openSearch() {
        // Every call sets the custom view layout again and fetches a fresh MapSearchView with its
        // guide, database and listener attached. Because initSearchView turns custom display off,
        // it must be turned back on after this line.
        initSearchViewAndBar();

        actionBar.setDisplayShowCustomEnabled(true);
        searchView.open();
    }

    /**
     * Returns true only when an open search was closed; false means nothing changed.
     */
    public boolean closeSearch() {
        if (searchView.isOpen()) {
            searchView.close();

            return true;
        }

        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MapActivityView(View parent, Guide guide, SherlockFragmentActivity activity) {
        GuideDatabase db = guide.getDatabase(activity);
        this.activity = activity;
        this.context = activity;
        this.session = db.getSession();
        this.mapDao = session.getGuideMapDao();
        // The anonymous listener fields are set before this constructor body runs, so the helpers
        // attach non-null listeners. mapDao must already be assigned, because initMapSpinner
        // queries it.
        this.mapSpinner = initMapSpinner(parent);
        this.selectionView = initSelectionView(parent);
        this.footerView = initFooterView(parent);
        this.guide = guide;
        this.guideId = guide.getGuideId();

        // guide is assigned just above; initSearchViewAndBar needs both guide and activity.
        initSearchViewAndBar();
    }

    private void initSearchViewAndBar() {
        actionBar = initActionBar(activity);
        searchView = initSearchView(guide, guide.getDatabase(activity));
    }

    private ActionBar initActionBar(SherlockFragmentActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        // setCustomView inflates the search layout into the bar; initSearchView reads it back
        // through getCustomView.
        bar.setCustomView(R.layout.view_map_search);

        return bar;
    }

    private MapSpinner initMapSpinner(View parent) {
        View spinnerContainer = parent.findViewById(R.id.spinner_container);
        IcsSpinner spinnerView = (IcsSpinner) spinnerContainer.findViewById(R.id.spinner);
        MapSpinner spinner = new MapSpinner(spinnerView);
        spinner.setListener(spinnerListener);

        // Maps are added in ascending Rank order, so the spinner lists them in that order.
        List<GuideMap> maps = mapDao.queryBuilder().orderAsc(GuideMapDao.Properties.Rank).list();
        for (GuideMap map : maps) {
            spinner.addItem(new MapSpinner.MapSpinnerItem(map));
        }

        return spinner;
    }

    private SelectionView initSelectionView(View parent) {
        View selectionContainer = parent.findViewById(R.id.selection_view);
        SelectionView selection = new SelectionView(selectionContainer);
        selection.setListener(selectionListener);

        return selection;
    }

    private FooterView initFooterView(View parent) {
        View footerContainer = parent.findViewById(R.id.footer);
        FooterView footer = new FooterView(footerContainer);
        footer.setListener(footerListener);

        return footer;
    }

    private MapSearchView initSearchView(Guide guide, GuideDatabase db) {
        // This assumes the root of the custom layout is a MapSearchView. Custom display is
        // switched off so the search bar stays hidden until openSearch enables it.
        MapSearchView view = (MapSearchView) actionBar.getCustomView();
        actionBar.setDisplayShowCustomEnabled(false);
        view.setGuide(guide);
        view.setDatabase(db);
        view.setListener(searchListener);

        return view;
    }

    public interface Listener {
        void onMapSelected(GuideMap map);
    }

    private boolean hasListener() {
        return listener != null;
    }
}
