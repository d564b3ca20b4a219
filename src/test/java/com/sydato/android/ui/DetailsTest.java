package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.fragment.EventFragment;
import com.sydato.android.app.fragment.PoiFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.RatingPreferences;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.util.ScheduleUtil;

import guideserver.GuideServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Builds event 5 in guide 11 with track 1 and location 7; the two are linked through
     * guidebook_event_location. The menu item "Opening" links straight to the event.
     */
    private static File eventGuide() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, description, allowRating, addToSchedule, allday, startTime, endTime, tracks, links)"
            + " VALUES (5, 11, 'Opening talk', 'Welcome to the fair', 1, 1, 0, '2026-05-01 09:00:00', '2026-05-01 10:00:00', '1', '[]')");
        // The event's tracks column holds "1", which is this row's id; that is how "Keynotes" ends
        // up among the event's texts.
        GuideBundles.sql(guide, "INSERT INTO guidebook_track (id, guide_id, name, color) VALUES (1, 11, 'Keynotes', '#FF0000')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_location (id, guide_id, name, locType) VALUES (7, 11, 'Hall A', 'gb-interactive')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_event_location (id, event_id, location_id) VALUES (1, 5, 7)");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Opening", "Event", "gb://guide/11/event/5");
        return guide;
    }

    /** Rates the open event with stars as the user does in the rating dialog. */
    private static void rate(ContainerActivity home, Fragment details, int stars) {
        // Every row's view is built fresh from the adapter, and only the rows that have a rate
        // view are clicked.
        ListView list = (ListView) details.getView().findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View rate = list.getAdapter().getView(i, null, list).findViewById(R.id.rate);
            if (rate != null) {
                rate.performClick();
            }
        }
        // Settling lets the rating dialog fragment be shown before it is looked up by its tag.
        GuideHomeTestRows.settle();
        android.support.v4.app.DialogFragment dialog =
            (android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_RATE");
        // Stars run from 1 to 5 and map to index stars − 1, so 4 picks star4. Any other value
        // falls outside the array and throws.
        View star = dialog.getDialog().findViewById(new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}[stars - 1]);
        // getLeft and getTop are relative to the parent, so the event is built in the parent's
        // coordinates and sent to the parent. For a star at left 120 with width 40, x is 140.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
            star.getLeft() + star.getWidth() / 2f, star.getTop() + star.getHeight() / 2f, 0);
        ((View) star.getParent()).dispatchTouchEvent(up);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anEventShowsItsDetailsAndGoesIntoTheSchedule() throws Exception {
        eventGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Opening");
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(details instanceof EventFragment);
        // The tracks come from SyncInfo, a background task.
        AppRun.await(() -> GuideHomeTestRows.texts(details).contains("Keynotes"));
        List<String> texts = GuideHomeTestRows.texts(details);
        assertTrue(texts.toString(), texts.contains("Opening talk"));
        assertTrue(texts.toString(), texts.contains("Hall A"));
        assertTrue(texts.toString(), texts.contains("Keynotes"));

        // The fragment's action view adds the event to the schedule, which is then checked by its
        // id, 5.
        details.getView().findViewById(R.id.action).performClick();
        GuideHomeTestRows.settle();
        assertTrue(ScheduleUtil.isAddedToMySchedule(home, 5L));
    }

    @Test
    public void ratingAnEventReachesTheServer() throws Exception {
        eventGuide();
        // The server listens on 8089, the port the ratings are read back from below.
        GuideServer server = new GuideServer(java.nio.file.Files.createTempDirectory("server").toFile(), 8089);
        try {
            ContainerActivity home = GuideHomeTestRows.openGuideItem("Opening");
            rate(home, home.getSupportFragmentManager().findFragmentById(R.id.content), 4);
            // The rating is first stored locally, keyed by guide 11 and event 5.
            AppRun.await(() -> new RatingPreferences(home).getUserRating(11, 5) == 4);
            // The server's summary must count exactly one rating, summing to the 4 stars given.
            String ratings = org.apache.commons.io.IOUtils.toString(
                new java.net.URL("http://localhost:8089/api/ratings/event/5?productIdentifier=spring-fair"), "UTF-8");
            assertEquals("{\"num_ratings\":1,\"sum\":4}", ratings);
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void ratingWithoutTheServerSaysSo() throws Exception {
        eventGuide();
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Opening");
        rate(home, home.getSupportFragmentManager().findFragmentById(R.id.content), 2);
        // With no server running, the rating fails and the user is told by a toast, the
        // no-data-connection message.
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.NO_DATA_CONNECTION), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPoiWithoutDescriptionShowsItsDetails() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // Two links: the first has no rank and the second has rank 1.
        String links = "[{\"categoryTitle\":\"More\",\"links\":["
            + "{\"title\":\"Menu card\",\"label\":\"Food\",\"image\":\"\",\"gb_url\":\"gb://guide/11/poi/8\"},"
            + "{\"title\":\"Floor plan\",\"label\":\"Map\",\"image\":\"\",\"gb_url\":\"gb://guide/11/poi/8\",\"rank\":1}]}]";
        // The links JSON is passed as a bind argument, so its quotes need no SQL escaping.
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, label, allowRating, addToTodo, links) VALUES (8, 11, 'Coffee bar', 'Hall B', 0, 1, ?)", links);
        GuideBundles.addMenuItem(guide, 1, 11, null, "Coffee", "Poi", "gb://guide/11/poi/8");

        ContainerActivity home = GuideHomeTestRows.openGuideItem("Coffee");
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(details instanceof PoiFragment);
        List<String> texts = GuideHomeTestRows.texts(details);
        // The POI's name is the first text shown; the row has no description column set.
        assertEquals("Coffee bar", texts.get(0));
        // a link without a rank orders before a ranked one
        assertTrue(texts.toString(), texts.contains("Menu card") && texts.indexOf("Menu card") < texts.indexOf("Floor plan"));
    }

    @Test
    public void aCategoryListsItsPoisAndTheCheckedOnesGoIntoTheTodoList() throws Exception {
        // Only the coffee bar has a thumbnail, a 20 x 20 image written into the bundle. POIs 3 and
        // 4 are in category 1, which the menu item opens; POI 5 is in category 2.
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(guide, "coffee.png"));
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, label, categories, thumbnail, allowRating, addToTodo, links) VALUES"
            + " (3, 11, 'Coffee bar', NULL, '1', 'coffee.png', 0, 1, '[]'), (4, 11, 'Bakery', 'Hall B', '1', NULL, 0, 1, '[]'),"
            + " (5, 11, 'Museum', NULL, '2', NULL, 0, 1, '[]')");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Food", "Pois", "gb://guide/11/pois/1");
        ContainerActivity home = GuideHomeTestRows.openGuideItem("Food");
        Fragment pois = home.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView list = (ListView) pois.getView().findViewById(R.id.list);
        // The Bakery row, with its name and label, comes first, then the coffee bar. The museum,
        // in another category, is left out.
        assertEquals("[Bakery, Hall B, Coffee bar]", GuideHomeTestRows.texts(pois).toString());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.done).getVisibility());
        // the coffee bar's row reused for the bakery keeps the placeholder once the photo loads
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, reused, list);
        View coffee = list.getAdapter().getView(1, null, list);
        for (View row : new View[] {reused, coffee}) {
            // Each row gets a size and a pre-draw pass, so any image load that waits for the
            // view's size can go ahead.
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            row.layout(0, 0, 480, 200);
            row.findViewById(R.id.image).getViewTreeObserver().dispatchOnPreDraw(); // as a drawn frame
        }
        android.widget.ImageView photo = (android.widget.ImageView) coffee.findViewById(R.id.image);
        AppRun.await(() -> {
            // The main looper is idled 200 ms per poll so that batched deliveries reach the views.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // Picasso delivers in batches
            return photo.getDrawable() != null && photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The rebound row must not receive the coffee bar's photo after it has started showing the
        // Bakery.
        assertFalse(((android.widget.ImageView) reused.findViewById(R.id.image)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // The long click starts the action mode on row 0, and the item click adds row 1 to the
        // selection.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 1, 1);
        // actionMode is a private field, read through reflection so that option1 can be run from
        // its menu.
        java.lang.reflect.Field mode = pois.getClass().getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(pois)).getMenu().performIdentifierAction(R.id.option1, 0);
        AppRun.await(() -> TodoItemWrapper.getTodoItemWrapper(home, "11", "4") != null && TodoItemWrapper.getTodoItemWrapper(home, "11", "3") != null);
        // A freshly built Bakery row now shows its done mark.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.done).getVisibility());
    }
}
