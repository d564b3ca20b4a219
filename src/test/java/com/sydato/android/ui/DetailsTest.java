package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.fragment.EventFragment;
import com.sydato.android.app.fragment.PoiFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private static ContainerActivity openGuideItem(String item) {
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        ContainerActivity home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        clickText(home.findViewById(R.id.container), item);
        settle();
        return home;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts the details list shows, row by row. */
    private static List<String> texts(Fragment details) {
        ListView list = (ListView) details.getView().findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void anEventShowsItsDetailsAndGoesIntoTheSchedule() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, description, allowRating, addToSchedule, allday, startTime, endTime, tracks, links)"
            + " VALUES (5, 11, 'Opening talk', 'Welcome to the fair', 1, 1, 0, '2026-05-01 09:00:00', '2026-05-01 10:00:00', '1', '[]')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_track (id, guide_id, name, color) VALUES (1, 11, 'Keynotes', '#FF0000')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_location (id, guide_id, name, locType) VALUES (7, 11, 'Hall A', 'gb-interactive')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_event_location (id, event_id, location_id) VALUES (1, 5, 7)");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Opening", "Event", "gb://guide/11/event/5");

        ContainerActivity home = openGuideItem("Opening");
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(details instanceof EventFragment);
        List<String> texts = texts(details);
        assertTrue(texts.toString(), texts.contains("Opening talk"));
        assertTrue(texts.toString(), texts.contains("Hall A"));
        assertTrue(texts.toString(), texts.contains("Keynotes"));

        details.getView().findViewById(R.id.action).performClick();
        settle();
        assertTrue(ScheduleUtil.isAddedToMySchedule(home, 5L));
    }

    @Test
    public void aPoiWithoutDescriptionShowsItsDetails() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, label, allowRating, addToTodo, links) VALUES (8, 11, 'Coffee bar', 'Hall B', 0, 1, '[]')");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Coffee", "Poi", "gb://guide/11/poi/8");

        ContainerActivity home = openGuideItem("Coffee");
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(details instanceof PoiFragment);
        List<String> texts = texts(details);
        assertEquals("Coffee bar", texts.get(0));
    }
}
