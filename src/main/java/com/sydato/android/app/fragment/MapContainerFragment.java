/*
 * Hosts one child MapFragment at a time and replaces it when the user picks a map in the spinner,
 * when the arguments or the saved preference name a map, or when another screen asks to view a map
 * through the registered MapViewer. showLocation loads the map and either selects a location on
 * the current child or stores it in pendingLocationId and sets the spinner; setMap then builds the
 * new child and passes that location along. Event-bus handlers pin search results and mirror
 * region selection in the view, and onBackPressed clears a selection first. The bus and viewer
 * registrations last from onCreateView to onDestroyView.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.MapViewer;
import com.sydato.android.controller.MapViewerFactory;
import com.sydato.android.controller.PinDropper;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.messaging.event.RegionSelected;
import com.sydato.android.messaging.event.RegionSelectionChanged;
import com.sydato.android.messaging.event.RegionUnselected;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.MapParams;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.MapPreferences;
import com.sydato.android.ui.view.MapActivityView;
import com.sydato.android.ui.view.MapSpinner;
import com.sydato.android.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * Fragment containing selectable map activity elements (pin drop, spinner
 * navigation)
 */
public class MapContainerFragment extends GuideFragment {

    private static final String TAG = MapContainerFragment.class.getCanonicalName();

    // The view
    private MapActivityView view;

    // The model
    private PinDropper pinDropper;
    private MapPreferences mapPreferences;
    private GuideMapDao mapDao;
    private GuideMap currentMap;

    // The currently showing image
    private MapFragment currentFragment;
    /**
     * -1 means no location is waiting; showLocation sets it and setMap consumes it and resets it,
     * so only the next map switch carries it.
     */
    private int pendingLocationId = -1;

    public MapContainerFragment() {
        // The instance is retained across configuration changes, so currentMap, currentFragment
        // and pendingLocationId survive while the view is rebuilt.
        setRetainInstance(true);
    }

    /**
     * Each search-result handler closes the search UI before dropping a pin; the three handlers
     * differ only in which id they pass to the PinDropper.
     */
    public void onEventMainThread(EventSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinEvent(event.item.eventId, getActivity());
    }

    public void onEventMainThread(PoiSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinPoi(event.item.poiId, getActivity());
    }

    public void onEventMainThread(LocationSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinLocation(event.item.getLocationId(), getActivity());
    }

    /**
     * Region events are filtered with matches(getActivity()), so only events for this host update
     * the panel; a first selection also shows the panel, while later changes only update its
     * content.
     */
    public void onEventMainThread(RegionSelected event) {
        if (event.matches(getActivity())) {
            view.showSelection();
            view.setSelection(event);
        }
    }

    public void onEventMainThread(RegionSelectionChanged event) {
        if (event.matches(getActivity())) {
            view.setSelection(event);
        }
    }

    public void onEventMainThread(RegionUnselected event) {
        if (event.matches(getActivity())) {
            view.hideSelection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_map, container, false);

        mapDao = session.getGuideMapDao();

        pinDropper = new PinDropper(getGuide(), getActivity());

        view = new MapActivityView(contentView, getGuide(), getSherlockActivity());
        view.setListener(new MapActivityView.Listener() {
            @Override
            public void onMapSelected(GuideMap map) {
                setMap(map);
            }
        });
        mapPreferences = new MapPreferences(getGuide().getGuideId(), getActivity());

        // Arguments win: the saved map preference is only used when the arguments carry no map id
        // (-1).
        if (!setSelectionFromIntent(getArguments())) {
            setSelectionFromPreferences();
        }

        // Registered after the view and pin dropper exist, since the handlers use both;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        // From here on, viewMap requests for this guide id reach ContainerMapViewer.
        startHandleMapView();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        stopHandleMapView();
        pinDropper = null;

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Returns true when the back press was used up by clearing a region selection; false lets the
     * host handle back, including before any map has been shown.
     */
    public boolean onBackPressed() {
        if (currentFragment != null && currentFragment.clearSelection()) {
            view.hideSelection();
            return true;
        } else {
            return false;
        }

    }

    private boolean setSelectionFromPreferences() {
        long mapId = mapPreferences.getMapPreference();
        if (mapId == -1L) {
            return false;
        }
        // A location id of -1 shows the map with nothing selected.
        showLocation(-1, mapId);
        return true;
    }

    private boolean setSelectionFromIntent(Bundle arguments) {
        MapParams params = new MapParams(arguments);
        long mapId = params.getMapId();
        if (mapId == -1L) {
            return false;
        }
        showLocation(params.getLocationId(), mapId);
        return true;
    }

    /**
     * Returns silently for map id -1 or an id with no row. Example: with map 3 current, (location
     * 12, map 3) selects 12 on the live child; (12, map 5) stores 12 and sets the spinner to map
     * 5, and setMap hands 12 to the new child.
     */
    private void showLocation(int locationId, long mapId) {
        if (mapId == -1L) {
            return;
        }

        GuideMap map = mapDao.load(mapId);

        if (map == null) {
            return;
        }

        // Also with the same map and location -1, the else branch runs and the spinner is set
        // again.
        boolean locationIsOnMap = currentMap != null && currentMap.equals(map);
        if (locationIsOnMap && locationId != -1) {
            currentFragment.setSelectionFromLocationId(locationId);
        } else {
            pendingLocationId = locationId;
            view.setSpinnerItem(new MapSpinner.MapSpinnerItem(map));
        }
    }

    private void setMap(GuideMap map) {
        view.hideSelection();

        // MapParams takes the map id as an int, so the Long id is narrowed here.
        MapParams params = new MapParams((int) map.getId().longValue(), getGuide().getGuideId());

        if (pendingLocationId != -1) {
            params.setLocationId(pendingLocationId);
        }

        currentFragment = new MapFragment();
        currentFragment.setArguments(params.toBundle());
        // The transaction is posted to the main looper, not run inline, so it runs after this call
        // returns; SwitchMap reads currentFragment when it runs.
        new Handler(Looper.getMainLooper()).post(new SwitchMap());

        currentMap = map;
        // Saving here lets setSelectionFromPreferences reopen this map later when no arguments
        // name one.
        mapPreferences.saveMapPreference(currentMap.getId());

        pendingLocationId = -1;
    }

    private void startHandleMapView() {
        int guideId = getGuide().getGuideId();
        // Keyed by guide id; stopHandleMapView removes it with the same key.
        MapViewerFactory.setViewer(guideId, new ContainerMapViewer());
    }

    private void stopHandleMapView() {
        MapViewerFactory.removeViewer(getGuide().getGuideId());
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new MapShareable();
    }

    private class SwitchMap implements Runnable {
        @Override
        public void run() {
            try {
                // replace drops the previous MapFragment, so only one map image is held at a time.
                // A request that arrives after the host saved its state still switches, so the
                // shown map follows currentMap.
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commitAllowingStateLoss();
            } catch (IllegalStateException exception) {
                // the fragment manager throws once it is destroyed
                LogUtil.e(TAG, exception.getMessage());
            }
        }

    }

    /**
     * Each method reads currentMap at call time, so sharing describes the map shown at that
     * moment.
     */
    private class MapShareable implements Sharer.Shareable {

        private static final String URL_TEMPLATE = "http://%s/guide/%d/map/%d/";

        @Override
        public String getShareMessage() {
            String location = getString(R.string.MAP_TITLE);
            return getString(R.string.SHARE_MESSAGE_CHOOSER, location);
        }

        @Override
        public String getTitle() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL_SUBJECT, currentMap.getName(), getGuide().getName());
        }

        @Override
        public String getContent() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL, currentMap.getName(), getGuide().getName(), makeShareUrl());
        }

        private String makeShareUrl() {
            return String.format(URL_TEMPLATE, getString(R.string.app_host_http), getGuide().getGuideId(), currentMap.getId());
        }
    }

    private class ContainerMapViewer implements MapViewer {

        @Override
        public void viewMap(MapParams params, Context context) {
            showLocation(params.getLocationId(), params.getMapId());
            Intent intent = new Intent(context, getActivity().getClass());
            params.setAsExtras(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
