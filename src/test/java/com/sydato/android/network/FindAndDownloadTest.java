/*
 * Tests InitialActivity against a GuideServer on port 8089, serving a temporary directory that
 * holds two guide bundles and two tsv listings. They cover browsing a category, searching,
 * downloading and opening a guide, an empty search, a failed download and deleting a downloaded
 * guide. openFinder and search are shared steps. Both click through the UI, then wait with
 * AppRun.await until the list reaches the state wanted, because lists fill asynchronously. The
 * server is stopped after each test so the next one can bind the same port.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.CategoryItem;
import com.sydato.android.model.StoreItem;
import com.sydato.android.util.GuideSet;

import guideserver.GuideServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FindAndDownloadTest {

    private GuideServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh temporary directory per test keeps one test's server data out of the next.
        File data = Files.createTempDirectory("server").toFile();
        // Each bundle sits under guides/ in a folder named by its product identifier, with the id
        // and name the tsv rows repeat.
        GuideBundles.make(new File(data, "guides/spring-fair"), "spring-fair", 11, "Spring Fair");
        GuideBundles.make(new File(data, "guides/autumn-expo"), "autumn-expo", 12, "Autumn Expo");
        // Two guide rows; their tags, music and trade, come back in the first category row, as do
        // the ids 11 and 12.
        FileUtils.writeStringToFile(new File(data, "guides.tsv"),
            "11\tspring-fair\tSpring Fair\t2026-05-01\t2026-05-03\tBerlin\tmusic\t\n"
            + "12\tautumn-expo\tAutumn Expo\t2026-10-01\t2026-10-02\tParis\ttrade\t\n", "UTF-8");
        // The first category names both tags and both guide ids; the second has empty fields.
        // openFinder waits for exactly these two rows.
        FileUtils.writeStringToFile(new File(data, "categories.tsv"),
            "1\tFairs\tfairs\tmusic,trade\tSpring and autumn\t11,12\n2\tConferences\tconferences\t\t\t\n", "UTF-8");
        // The server reads the data directory and port 8089 given here; stopServer stops it again.
        server = new GuideServer(data, 8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private InitialActivity openFinder() throws Exception {
        MainActivity main = AppRun.start();
        // The download button on the main screen is what starts the finder.
        main.findViewById(R.id.download).performClick();
        final InitialActivity finder = (InitialActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        final ListView list = (ListView) finder.findViewById(R.id.list);
        // A count of 2 matches the two lines of categories.tsv, so the categories have loaded.
        AppRun.await(() -> list.getCount() == 2);
        return finder;
    }

    private static void search(final InitialActivity finder, String query, final int expected) throws Exception {
        ((EditText) finder.findViewById(R.id.editText)).setText(query);
        finder.findViewById(R.id.search).performClick();
        final ListView list = (ListView) finder.findViewById(R.id.list);
        // The StoreItem check stops the wait from ending on the category list: with an expected
        // count of 2, the two categories alone would pass the count test.
        AppRun.await(() -> list.getCount() == expected && list.getItemAtPosition(0) instanceof StoreItem);
    }

    @Test
    public void findsAGuideByCategoryAndNameDownloadsAndOpensIt() throws Exception {
        InitialActivity finder = openFinder();
        final ListView list = (ListView) finder.findViewById(R.id.list);
        // Category rows are CategoryItem objects, so a StoreItem at position 0 means guides are
        // shown.
        assertEquals("Fairs", ((CategoryItem) list.getItemAtPosition(0)).name);

        list.performItemClick(null, 0, 0);
        // Clicking the category switches the list from categories to that category's guides.
        AppRun.await(() -> list.getItemAtPosition(0) instanceof StoreItem);
        // a guide of each of the category's filters, with its last day
        assertEquals(2, list.getCount());
        // Every non-alphanumeric character is stripped. The expected text is the name, the month,
        // the digits 1 and 3 from the row's start and end days, and the year, whatever separators
        // the view uses.
        assertEquals("SpringFairMay132026", // dash and spaces aside
            ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().replaceAll("[^A-Za-z0-9]", ""));

        // Only the second guide's name holds "autumn", so exactly one result is expected.
        search(finder, "autumn", 1);
        assertEquals("Autumn Expo", ((StoreItem) list.getItemAtPosition(0)).name);

        list.performItemClick(null, 0, 0);
        // The guide must first be registered in GuideSet as downloaded, and then the finder must
        // close.
        AppRun.await(() -> GuideSet.get().getDownloadedWithId(12) != null);
        AppRun.await(() -> finder.isFinishing());

        Intent opened = shadowOf(finder).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), opened.getComponent().getClassName());
        // The opened home carries the downloaded guide's id, 12, in its guideId extra.
        assertEquals(12, opened.getIntExtra("guideId", -1));
    }

    @Test
    public void aSearchWithoutMatchShowsNoGuide() throws Exception {
        InitialActivity finder = openFinder();
        ((EditText) finder.findViewById(R.id.editText)).setText("opera");
        finder.findViewById(R.id.search).performClick();
        final ListView list = (ListView) finder.findViewById(R.id.list);
        // No row holds "opera", so the list empties and the empty view becomes visible.
        AppRun.await(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, finder.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void anUnknownGuideFailsWithItsMessageAndLeavesNothing() throws Exception {
        AppRun.start();
        // Guide 99 is in neither tsv file, so the download must fail.
        final InitialActivity download = (InitialActivity) AppRun.open(
            InitialActivity.makeDownloadIntent(context, 99, "gb://guide/99"));
        AppRun.await(() -> download.isFinishing());

        // The toast includes the id taken from the download intent.
        assertEquals("Download error: No guide 99.", ShadowToast.getTextOfLatestToast());
        assertNull(GuideSet.get().getDownloadedWithId(99));
        File[] bundles = new File(context.getFilesDir(), "bundles").listFiles();
        // listFiles returns null when the bundles directory was never created; that case counts as
        // zero entries.
        assertEquals(0, bundles == null ? 0 : bundles.length);
    }

    @Test
    public void aCancelledDownloadLeavesNothing() throws Exception {
        MainActivity main = AppRun.start();
        // The download is queued directly on the main activity, without going through the finder.
        new DownloadGuide("spring-fair", 11, "Spring Fair", main).queue();
        AppRun.await(() -> GuideSet.get().get("spring-fair") != null);

        main.findViewById(R.id.guide_list);
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.guide_list);
        // The adapter builds a fresh item view for position 0; its delete button opens a
        // confirmation dialog, accepted on the next line.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // GuideSet empties once the deletion completes; the bundle folder must be gone as well.
        AppRun.await(() -> GuideSet.get().size() == 0);

        assertFalse(GuideBundles.onDevice(context, "spring-fair").exists());
    }
}
