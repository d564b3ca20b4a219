/*
 * Robolectric tests of the indoor maps and of Google map pins. mapGuide builds two 100 x 100 map
 * images; a region on the second map is linked through location 7 to the coffee bar POI. loadedMap
 * polls until the screen's child fragment is a MapFragment for the wanted map id and holds an
 * IndoorMapView. tap turns image pixels into view coordinates, and selected reads the selection
 * bar's title. The tests switch maps with the spinner, tap regions, stop and restart the activity,
 * search, and follow POI location links. The last two use a 'google' location or venue
 * coordinates, which open GmapsActivity.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.google.android.maps.MapView;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.GmapsActivity;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.app.fragment.MapFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.MapParams;
import com.sydato.android.ui.view.IndoorMapView;
import com.sydato.android.ui.view.MapSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /** Two maps of 100 x 100 pixels; "Stand 7", where the coffee bar is, is a region of the second. */
    private static File mapGuide() throws Exception {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", new File(guide, "hall-a.png"));
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", new File(guide, "hall-b.png"));
        // The rank order makes Hall A the map shown first.
        GuideBundles.sql(guide, "INSERT INTO guidebook_map (id, name, image, rank) VALUES (1, 'Hall A', 'hall-a.png', 1), (2, 'Hall B', 'hall-b.png', 2)");
        GuideBundles.sql(guide, "INSERT INTO guidebook_location (id, guide_id, name, locType) VALUES (7, 11, 'Stand 7', 'gb-interactive')");
        // The region spans pixels 0 to 49 on both axes of map 2, so a tap at 25,25 lands inside it
        // and one at 80,80 outside.
        GuideBundles.sql(guide, "INSERT INTO guidebook_mapregion (id, map_id, location_id, left, top, width, height) VALUES (1, 2, 7, 0, 0, 50, 50)");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poicategory (id, name) VALUES (1, 'Food')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, categories, allowRating, addToTodo, links) VALUES (3, 11, 'Coffee bar', '1', 0, 1, '[]')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi_location (id, poi_id, location_id) VALUES (1, 3, 7)");
        // This metadata row gives the pin its name, the title the selection bar shows.
        GuideBundles.sql(guide, "INSERT INTO guidebook_location_metadata (id, obj_type, obj_id, loc_id, name) VALUES (1, 'poi', 3, 7, 'Coffee bar')");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Maps", "Map", "gb://guide/11/map");
        GuideBundles.addMenuItem(guide, 2, 11, null, "Coffee", "Poi", "gb://guide/11/poi/3");
        return guide;
    }

    /** The map fragment of the screen, once its map is loaded. */
    private static IndoorMapView loadedMap(SherlockFragmentActivity activity, long mapId) throws Exception {
        // The content fragment hosts the map in its child fragment manager under
        // fragment_container.
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        AppRun.await(() -> {
            Fragment map = container.getChildFragmentManager().findFragmentById(R.id.fragment_container);
            // The map fragment is replaced asynchronously, so the check needs three things at
            // once: the right class, the map id from its arguments, and a built IndoorMapView.
            return map instanceof MapFragment && new MapParams(map.getArguments()).getMapId() == mapId
                && mapIn(map.getView()) != null;
        });
        // The fragment is looked up again outside the lambda, which could not hand back its
        // result.
        return mapIn(container.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView());
    }

    /**
     * Depth-first search for the first IndoorMapView in the view tree.
     */
    private static IndoorMapView mapIn(View view) {
        if (view instanceof IndoorMapView) {
            return (IndoorMapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IndoorMapView map = mapIn(((ViewGroup) view).getChildAt(i));
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    /** Taps the map where the given pixel of its image shows. */
    private static void tap(IndoorMapView map, int x, int y) {
        // This assumes the 100-pixel image is scaled uniformly from the top-left corner to the
        // view's width. For a view 400 wide, scale is 4 and pixel 25 maps to 100 on each axis.
        float scale = map.getWidth() / 100f;
        // A single ACTION_UP with no preceding down is all the map needs to count a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x * scale, y * scale, 0));
    }

    private static String selected(Activity activity) {
        View selection = activity.findViewById(R.id.selection_view);
        // null whenever the selection bar is not visible, meaning nothing is selected.
        return selection.getVisibility() == View.VISIBLE ? ((TextView) selection.findViewById(R.id.title)).getText().toString() : null;
    }

    @Test
    public void theMapsSwitchThroughTheSpinnerAndARegionOpensWhatItLinksTo() throws Exception {
        mapGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Maps");
        loadedMap(home, 1);
        IcsSpinner spinner = (IcsSpinner) home.findViewById(R.id.spinner);
        assertEquals("Hall A", spinner.getSelectedItem().toString());

        // Selecting spinner position 1 switches to the second map, Hall B.
        spinner.setSelection(1);
        GuideHomeTestRows.settle();
        IndoorMapView hallB = loadedMap(home, 2);
        // The tap at 80,80 is outside the region and selects nothing; the tap at 25,25 selects the
        // coffee bar linked to the region.
        tap(hallB, 80, 80);
        assertEquals(null, selected(home));
        tap(hallB, 25, 25);
        assertEquals("Coffee bar", selected(home));

        // Tapping the selection bar opens the POI the region links to, by its id, 3.
        home.findViewById(R.id.selection_view).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PoiActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
    }

    @Test
    public void aMapShownFromAPoiWhileTheMapsAreStoppedIsTheOneShownOnReturn() throws Exception {
        mapGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Maps");
        loadedMap(home, 1);
        UriLauncher.launch("gb://guide/11/poi/3", home);
        SherlockFragmentActivity poi = (SherlockFragmentActivity) AppRun.open(shadowOf(home).getNextStartedActivity());
        // The home activity is paused, has its state saved and is stopped, as happens when the POI
        // screen covers it.
        getInstrumentation().callActivityOnPause(home);
        getInstrumentation().callActivityOnSaveInstanceState(home, new Bundle());
        getInstrumentation().callActivityOnStop(home);

        // Following the POI's location link while home is stopped must choose map 2. Home shows
        // that map only after it restarts, starts and resumes.
        GuideHomeTestRows.click(poi.getSupportFragmentManager().findFragmentById(R.id.content).getView(), "Stand 7");
        GuideHomeTestRows.settle();
        getInstrumentation().callActivityOnRestart(home);
        getInstrumentation().callActivityOnStart(home);
        getInstrumentation().callActivityOnResume(home);
        loadedMap(home, 2);
        assertEquals("Coffee bar", selected(home));
    }

    @Test
    public void aSearchForAPoiDropsItsPinAndOneWithoutMatchNone() throws Exception {
        mapGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Maps");
        loadedMap(home, 1);
        home.findViewById(R.id.search).performClick();
        MapSearchView search = (MapSearchView) home.getSupportActionBar().getCustomView();
        // The results popup is a private field, read through reflection so that its state can be
        // checked.
        java.lang.reflect.Field field = MapSearchView.class.getDeclaredField("results");
        field.setAccessible(true);
        ListPopupWindow results = (ListPopupWindow) field.get(search);

        ((TextView) search.findViewById(R.id.editText)).setText("Nothing");
        GuideHomeTestRows.settle();
        assertFalse(results.isShowing());

        ((TextView) search.findViewById(R.id.editText)).setText("Coffee");
        GuideHomeTestRows.settle();
        // "Coffee" matches one entry, the coffee bar. Picking it switches to map 2 and selects its
        // pin.
        assertEquals(1, results.getListView().getCount());
        results.getListView().performItemClick(null, 0, 0);
        GuideHomeTestRows.settle();
        loadedMap(home, 2);
        assertEquals("Coffee bar", selected(home));
    }

    @Test
    public void showOnMapFromAPoiShowsItsOnePin() throws Exception {
        mapGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Coffee");
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        List<String> texts = GuideHomeTestRows.texts(details);
        assertTrue(texts.toString(), texts.contains("Stand 7"));
        // The POI's location link, "Stand 7", opens a MapActivity on map 2 with the POI selected.
        GuideHomeTestRows.click(details.getView(), "Stand 7");
        MapActivity map = (MapActivity) AppRun.open(shadowOf(home).getNextStartedActivity());
        loadedMap(map, 2);
        assertEquals("Coffee bar", selected(map));
    }

    @Test
    public void aPoiPlaceOffTheMapsIsAGoogleMapPinWhoseBalloonOpensThePoi() throws Exception {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // A 'google' location with coordinates and no map region, so the POI's place is shown on a
        // Google map.
        GuideBundles.sql(guide, "INSERT INTO guidebook_location (id, guide_id, name, locType, latitude, longitude) VALUES (9, 11, 'Garden', 'google', 52.5, 13.4)");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, allowRating, addToTodo, links) VALUES (4, 11, 'Beer garden', 0, 1, '[]')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi_location (id, poi_id, location_id) VALUES (1, 4, 9)");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Beer", "Poi", "gb://guide/11/poi/4");
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Beer");
        GuideHomeTestRows.click(home.getSupportFragmentManager().findFragmentById(R.id.content).getView(), "Garden");

        GmapsActivity google = (GmapsActivity) AppRun.open(shadowOf(home).getNextStartedActivity());
        // The MapView is the first child of the activity's content view.
        MapView map = (MapView) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
        // Taps 5 pixels above the view's centre. The balloon that opens shows the POI's name as
        // its title and the location's name as its snippet.
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 5, 0));
        assertEquals("Beer garden", ((TextView) map.findViewById(R.id.balloon_item_title)).getText().toString());
        assertEquals("Garden", ((TextView) map.findViewById(R.id.balloon_item_snippet)).getText().toString());

        // Clicking close_img_button in the balloon starts PoiActivity for the POI, with id 4.
        map.findViewById(R.id.close_img_button).performClick();
        Intent opened = shadowOf(google).getNextStartedActivity();
        assertEquals(PoiActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("id"));
    }

    @Test
    public void theVenueOfGeneralInfoIsAGoogleMapPinNamedFromTheVenueTable() throws Exception {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // Only the venue's coordinates are set. The "Hall 1" row and the pin's title come from the
        // venue row that the bundle builder creates.
        GuideBundles.sql(guide, "UPDATE guidebook_venue SET latitude = 52.5, longitude = 13.4");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Info", "General Info", "gb://guide/11/poi");
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Info");
        GuideHomeTestRows.click(home.getSupportFragmentManager().findFragmentById(R.id.content).getView(), "Hall 1");

        GmapsActivity google = (GmapsActivity) AppRun.open(shadowOf(home).getNextStartedActivity());
        // The Google map activity must stay open for the venue rather than finish straight away.
        assertFalse(google.isFinishing());
        MapView map = (MapView) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
        map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f - 5, 0));
        assertEquals("Hall 1", ((TextView) map.findViewById(R.id.balloon_item_title)).getText().toString());
    }
}
