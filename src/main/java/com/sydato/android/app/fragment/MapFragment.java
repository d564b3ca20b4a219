/*
 * Shows one map image with its selectable regions, reading the map id and root path from its
 * arguments and opening the guide database file in that root folder. onCreate loads the map row;
 * onViewCreated starts InitMap, which decodes the image on a background thread, halving resolution
 * until it fits, then on the main thread adds each region of the map as a target and attaches the
 * view. Selections asked for before the view exists wait in pendingSelection and are applied when
 * InitMap finishes. Region taps go out as RegionSelected, RegionSelectionChanged and
 * RegionUnselected events, which MapContainerFragment handles.
 */
package com.sydato.android.app.fragment;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;
import com.sydato.android.messaging.event.RegionSelected;
import com.sydato.android.messaging.event.RegionSelectionChanged;
import com.sydato.android.messaging.event.RegionUnselected;
import com.sydato.android.model.MapParams;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.ui.view.IndoorMapView;
import com.sydato.android.ui.view.MapView;
import com.sydato.android.util.LogUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Single map fragment, relies on parent for navigation
 */
public class MapFragment extends GuideFragment {

    private static final String TAG = MapFragment.class.getCanonicalName();

    // State
    private long mapId;
    private String rootPath;

    // View
    private IndoorMapView mapView;
    /**
     * null means nothing is waiting; an empty list is a waiting request to select nothing.
     */
    private List<GuideRegion> pendingSelection;
    private View progressView;

    // Data access
    private DaoSession session;
    private GuideMapDao mapDao;
    private GuideRegionDao regionDao;
    private GuideDatabase db;

    // Data model
    private GuideMap map;

    // Async tasks
    private InitMap initMap;

    /**
     * The events carry the activity, which lets the container filter them with matches.
     */
    private final MapView.Listener<GuideRegion> mapListener = new MapView.Listener<GuideRegion>() {
        @Override
        public void onSelected(GuideRegion value) {
            new RegionSelected(value, session, getActivity()).post();
        }

        @Override
        public void onSelectionChanged(GuideRegion value) {
            new RegionSelectionChanged(value, session, getActivity()).post();
        }

        @Override
        public void onUnselected() {
            new RegionUnselected(getActivity()).post();
        }
    };

    public MapFragment() {
        // Retained across configuration changes
        setRetainInstance(true);
    }

    /**
     * Selects every region linked to the location id; if the DAO is not created yet or the query
     * fails, an empty selection is applied instead, which replaces any pending one.
     */
    public void setSelectionFromLocationId(int locationId) {
        if (regionDao == null) {
            setSelected(Collections.<GuideRegion>emptyList());
        } else {
            try {
                List<GuideRegion> regions = regionDao
                        .queryBuilder()
                        .where(GuideRegionDao.Properties.LocationId.eq(locationId))
                        .list();
                setSelected(regions);
            } catch (SQLiteException e) {
                setSelected(Collections.<GuideRegion>emptyList());
            }
        }
    }


    public boolean clearSelection() {
        // false while the map view is not loaded, so the container does not consume back.
        return mapView != null ? mapView.clearSelection() : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once per fragment, not on each rotation,
        // so the database is opened once.
        MapParams params = new MapParams(getArguments());
        mapId = params.getMapId();
        rootPath = params.getRootPath();

        db = new GuideDatabase(new File(rootPath, "guide.db").getAbsolutePath(), getActivity());
        session = db.getSession();
        mapDao = session.getGuideMapDao();
        regionDao = session.getGuideRegionDao();
        map = mapDao.loadByRowId(mapId);

        // No view exists yet, so this selection lands in pendingSelection.
        if (params.hasLocationId()) {
            setSelectionFromLocationId(params.getLocationId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.progress);
        // A new task and a new IndoorMapView are made for each view, since onDestroyView recycles
        // the previous one.
        initMap = new InitMap();
        initMap.execute();
    }

    @Override
    public void onDestroyView() {
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so a destroyed view
        // never has the map added.
        initMap.cancel(true);
        if (mapView != null) {
            mapView.recycle();
            // A selection made before the new view loads is kept pending for it.
            mapView = null;
        }

        super.onDestroyView();
    }

    private void setSelected(List<GuideRegion> regions) {
        if (mapView == null) {
            pendingSelection = regions;
        } else {
            mapView.setSelection(regions);
        }
    }

    private boolean hasPendingSelection() {
        return pendingSelection != null;
    }

    /**
     * Loads the map image and initializes the map view.
     */
    private class InitMap extends AsyncTask<Void, Void, Void> {

        private final IndoorMapView map;

        public InitMap() {
            // Built on the main thread in the constructor; the initializer block attaches
            // mapListener before any decoding.
            map = new IndoorMapView(getActivity()) {
                {
                    setListener(mapListener);
                }
            };
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            setMapImageScaleIfNeeded(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Also skips when the database was closed meanwhile.
            if (!isCancelled() && db.isOpen()) {
                progressView.setVisibility(View.GONE);
                map.display();
                map.initOverlays();

                List<GuideRegion> regions = getMapRegions();
                for (GuideRegion region : regions) {
                    map.addTarget(region, region.getLeft(), region.getTop(), region.getWidth(), region.getHeight());
                }

                // Set only after all targets are added, so setSelected keeps queuing until the
                // view is complete.
                mapView = map;

                // we had one or more selections waiting on the map view to load
                if (hasPendingSelection()) {
                    mapView.setSelection(pendingSelection);
                }

                ((ViewGroup) getView()).addView(map);
            }
        }

        /**
         * Tries scale 1, 2, 4, 8 and so on until setBitmap accepts the image; the loop ends only
         * when a scale succeeds. Example: 1 and 2 fail, 4 works, logging "downsampling: 2" and
         * "downsampling: 4".
         */
        private void setMapImageScaleIfNeeded(IndoorMapView map) {
            int scale = 1;
            boolean success = false;
            while (!success) {
                if (scale > 1) {
                    Log.i("MapFragment", "downsampling: " + scale);
                }
                success = setMapImage(map, scale);
                scale *= 2;
            }
        }

        private boolean setMapImage(IndoorMapView map, int scale) {
            try {
                // MapFragment.this.map is the GuideMap row, not this task's view field of the same
                // name.
                String mapImagePath = rootPath + "/" + MapFragment.this.map.getImage();
                map.setBitmap(mapImagePath, scale, 0.0F);
                return true;
            } catch (MapView.BitmapTooLargeException exception) {
                LogUtil.e(TAG, "bitmapTooLargeException on floor plan");
                return false;
            }
        }

        private List<GuideRegion> getMapRegions() {
            try {
                // A failed query gives a map with no targets instead of an error.
                return regionDao.queryBuilder().where(GuideRegionDao.Properties.MapId.eq(MapFragment.this.map.getId())).list();
            } catch (SQLiteException e) {
                return Collections.emptyList();
            }

        }
    }

}
