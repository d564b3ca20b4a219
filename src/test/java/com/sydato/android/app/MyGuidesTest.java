/*
 * Robolectric tests of the main screen's grid of guides on the device. Each test writes bundles
 * with GuideBundles before AppRun.start, so the app finds them when it starts; the grid's adapter
 * is then read cell by cell through name, and clicks go to the views it returns. Deleting asks for
 * confirmation in an alert dialog, and the test waits until the count drops, as it may not change
 * at once.
 */
package com.sydato.android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.appcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyGuidesTest {

    /**
     * Builds a fresh cell for the position and reads the label in its R.id.text view.
     */
    private static String name(ListAdapter adapter, GridView grid, int position) {
        return ((TextView) adapter.getView(position, null, grid).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void showsTheGuidesOnTheDeviceAndDeletesOne() throws Exception {
        File spring = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        File autumn = GuideBundles.make(RuntimeEnvironment.getApplication(), "autumn-expo", 12, "Autumn Expo");
        // A 48 by 48 PNG in the autumn bundle, whose width is checked later to prove the guide's
        // own icon was loaded.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", new File(autumn, "icon.png"));
        // The icon column names the file relative to the bundle folder.
        GuideBundles.sql(autumn, "UPDATE guidebook_guide SET icon = 'icon.png'");

        MainActivity main = AppRun.start();
        GridView grid = (GridView) main.findViewById(R.id.guide_list);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // Autumn Expo comes first although spring-fair was written first and has the lower id, so
        // the order follows neither.
        assertEquals("Autumn Expo", name(adapter, grid, 0));
        assertEquals("Spring Fair", name(adapter, grid, 1));
        // a guide's own icon shows in its cell
        ImageView icon = (ImageView) adapter.getView(0, null, grid).findViewById(R.id.icon);
        // The intrinsic width of 48 matches the PNG written above, not another drawable.
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
        assertEquals(View.VISIBLE, main.findViewById(R.id.headerView).getVisibility());
        // more guides can still be found while guides are listed
        main.findViewById(R.id.download).performClick();
        assertEquals(InitialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Delete on the Spring Fair cell opens a dialog, and its positive button confirms.
        adapter.getView(1, null, grid).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> adapter.getCount() == 1);

        assertEquals(1, adapter.getCount());
        assertEquals("Autumn Expo", name(adapter, grid, 0));
        // Deleting also removes the bundle folder from disk.
        assertEquals(false, spring.exists());
    }

    @Test
    public void withoutGuidesShowsTheEmptyViewThatLeadsToTheDownloads() {
        MainActivity main = AppRun.start();

        View empty = main.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no guides the header is GONE and the empty view shows instead.
        assertEquals(View.GONE, main.findViewById(R.id.headerView).getVisibility());
        main.findViewById(R.id.download).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guidesWhoseNamesDifferOnlyInCaseAreBothListed() {
        GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        // Names that differ only in case, under different identifiers and ids, must stay two
        // cells.
        GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair-kids", 13, "SPRING FAIR");
        MainActivity main = AppRun.start();
        assertEquals(2, ((GridView) main.findViewById(R.id.guide_list)).getAdapter().getCount());
    }
}
