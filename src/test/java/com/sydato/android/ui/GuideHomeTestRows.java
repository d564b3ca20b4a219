package com.sydato.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks the row of a guide's menu that shows a text, as a user taps it, and reads the rows of a
 * list as a user sees them.
 */
class GuideHomeTestRows {

    /** Starts the app, opens the first guide and taps the item of its menu. */
    static ContainerActivity openGuideItem(String item) {
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        ContainerActivity home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        click(home.findViewById(R.id.container), item);
        // Lets the item's fragment finish its transaction before callers look it up.
        settle();
        return home;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts the fragment's list shows, row by row (times with plain spaces). */
    static List<String> texts(Fragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so one row's state cannot show in
            // another.
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible, non-empty texts count. U+202F is turned into a plain space so time texts
        // compare equal to literals.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\u202f', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Returns whether a click listener handled the first match, searching depth first. Unlike
     * GuideHomeTest.findRow it ignores visibility and position. Its climb throws the same way if
     * no ancestor has a click listener.
     */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
