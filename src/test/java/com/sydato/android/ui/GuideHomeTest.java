/*
 * Robolectric tests of a guide's home screen: the header, a drawer menu with a folder, an
 * unsupported module, and a guide with no menu items. Each guide is built as a bundle and opened
 * as the first cell of the main grid. The drawer is searched with findRow, which skips views that
 * are hidden or slid out of sight, so only the menu level on screen matches. settle idles the main
 * looper for a second so that the effects of a click have landed before they are checked.
 */
package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.fragment.PlaceholderFragment;
import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GuideHomeTest {

    /** Opens the first guide of My guides, as a user taps it. */
    private static ContainerActivity openGuide() {
        MainActivity main = AppRun.start();
        GridView grid = (GridView) main.findViewById(R.id.guide_list);
        grid.performItemClick(null, 0, 0);
        // The grid click only records an intent; AppRun.open gives back the activity that intent
        // starts.
        return (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
    }

    /** The menu row showing the text, within the drawer's menu; a frame slid aside shows nothing. */
    private static View findRow(View view, String text) {
        // A view that is not visible, or slid a full width to either side, hides its whole
        // subtree. With width 300, x of −300 or 300 counts as hidden and x of 0 does not. A width
        // of 0 skips the right-hand check.
        if (view.getVisibility() != View.VISIBLE || view.getX() <= -view.getWidth()
                || (view.getWidth() > 0 && view.getX() >= view.getWidth())) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the matching text to the nearest ancestor with a click listener, because
            // that ancestor is the tappable row.
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Depth first, returning the first visible match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = findRow(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void menuFolderOpensAndGoesBackAndAnItemOpensItsModule() throws Exception {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // Item 1 is a folder with no link; items 2 and 3 name it as their parent, so they appear
        // only inside it.
        GuideBundles.addMenuItem(guide, 1, 11, null, "Info", "Folder", null);
        GuideBundles.addMenuItem(guide, 2, 11, 1, "Tickets", "Web", "gb://guide/11/web?url=http%3A%2F%2Flocalhost%2Ftickets");
        GuideBundles.addMenuItem(guide, 3, 11, 1, "Travel", "Web", "gb://guide/11/web?url=http%3A%2F%2Flocalhost%2Ftravel");
        GuideBundles.addMenuItem(guide, 4, 11, null, "Quiz", "Quiz", "gb://guide/11/quiz");
        // The cover image is listed in the manifest and set as the guide's image so the header can
        // load it.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", new File(guide, "cover.png"));
        Files.write(new File(guide, "manifest.json").toPath(), "{\"files\": {\"cover.png\": {}}}".getBytes());
        GuideBundles.sql(guide, "UPDATE guidebook_guide SET image = 'cover.png'");

        ContainerActivity home = openGuide();
        View drawer = home.findViewById(R.id.container);
        // the header shows the guide's cover once Picasso has it
        AppRun.awaitLoadedBackground(home.findViewById(R.id.guide_header));
        assertEquals("Spring Fair", ((TextView) home.findViewById(R.id.guide_header).findViewById(R.id.title)).getText().toString());
        assertEquals("May132026", // dash and spaces aside
            ((TextView) home.findViewById(R.id.guide_header).findViewById(R.id.subtitle2)).getText().toString().replaceAll("[^A-Za-z0-9]", ""));

        // A module with no support shows a toast naming the app.
        findRow(drawer, "Quiz").performClick();
        settle();
        assertEquals("This feature is not supported by this version of " + Build.getAppNameInSentence(home) + ".",
            ShadowToast.getTextOfLatestToast());

        // Opening the folder slides its children in and the top level aside. "Info" is then found
        // only on the back row, which findRow does not match because that row is checked by its
        // own id.
        findRow(drawer, "Info").performClick();
        settle();
        assertNotNull(findRow(drawer, "Tickets"));
        assertNull(findRow(drawer, "Info"));
        assertEquals("Info", ((TextView) home.findViewById(R.id.back).findViewById(R.id.text)).getText().toString());

        // Going back brings the top level, with "Info", into view again.
        home.findViewById(R.id.back).performClick();
        settle();
        assertNotNull(findRow(drawer, "Info"));

        findRow(drawer, "Info").performClick();
        settle();
        findRow(drawer, "Tickets").performClick();
        settle();
        Fragment module = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(module instanceof WebFragment);
        // The percent-encoded url parameter of the menu link reaches the web module decoded.
        assertEquals("http://localhost/tickets", module.getArguments().getString("url"));
    }

    @Test
    public void aGuideWithoutMenuItemsShowsAnEmptyMenu() {
        // Only the bundle's defaults exist, with no menu rows added.
        GuideBundles.make(RuntimeEnvironment.getApplication(), "autumn-expo", 12, "Autumn Expo");

        ContainerActivity home = openGuide();
        settle();

        ViewGroup menu = (ViewGroup) home.findViewById(R.id.container);
        assertNull(findRow(menu, "Info"));
        // Without a menu item to open, the content area holds a placeholder fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PlaceholderFragment);
    }
}
