package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.AlbumActivity;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.PhotoCaptionActivity;
import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.app.fragment.GalleryFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;

import guideserver.GuideServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Created fresh in openAlbum and stopped in stopServer for every test.
     */
    private GuideServer server;
    private ContainerActivity home;
    /**
     * The album fragment shown in home's content area; grid() reads its view on each call.
     */
    private AlbumFragment album;

    @Before
    public void openAlbum() throws Exception {
        File data = Files.createTempDirectory("server").toFile();
        FileUtils.writeByteArrayToFile(new File(data, "one.jpg"), new byte[] {1, 2, 3});
        FileUtils.writeByteArrayToFile(new File(data, "two.jpg"), new byte[] {4, 5, 6});
        // Each row ties a file and a caption to album 3 of spring-fair. The report test expects
        // the second row's photo to be reported as "spring-fair/2".
        FileUtils.writeStringToFile(new File(data, "albums.tsv"),
            "spring-fair\t3\t1\tone.jpg\tStage\nspring-fair\t3\t2\ttwo.jpg\tCrowd\n", "UTF-8");
        server = new GuideServer(data, 8089);

        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.addMenuItem(guide, 1, 11, null, "Photos", "Album", "gb://guide/11/album/3");
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        home = (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
        // Clears the activities recorded while opening the guide. Without this, the assertNull in
        // the upload test would see the guide's own start instead of nothing.
        shadowOf(home).clearNextStartedActivities();
        GuideHomeTestRows.click(home.findViewById(R.id.container), "Photos");
        // Idling one second lets the menu item's fragment change run before the content fragment
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        album = (AlbumFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Photos arrive from the server asynchronously, so the test waits until the adapter holds
        // both photos.
        AppRun.await(() -> grid().getAdapter().getCount() == 2);
    }

    /**
     * The grid is the first child of the album fragment's root view.
     */
    private GridView grid() {
        return (GridView) ((android.view.ViewGroup) album.getView()).getChildAt(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theViewerSwipesToTheSecondPhotoAndReportsIt() throws Exception {
        // Clicking the first photo replaces the content with a GalleryFragment whose pager holds
        // both photos. Moving to index 1 makes the second photo the one that gets reported.
        grid().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment gallery = (GalleryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewPager pager = (ViewPager) gallery.getView().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);

        // The options handler is called directly with a menu item built from MenuBuilder.
        // Confirming the dialog sends one report to the server, keyed by product and photo id,
        // here "spring-fair/2".
        gallery.onOptionsItemSelected(new MenuBuilder(home).add(0, R.id.report_photo, 0, "report"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> server.getReports().size() == 1);
        assertEquals("spring-fair/2", server.getReports().get(0));
    }

    @Test
    public void anUploadWithACaptionAddsAPhotoAndNoPhotoDoesNothing() throws Exception {
        // A cancelled pick with request code 10 and no data must not start the caption screen.
        album.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // A real 2×2 PNG is written to the cache directory, so the picked URI points at readable
        // image data.
        File picture = new File(home.getCacheDir(), "picked.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A successful pick under request code 10 opens the caption activity for that file.
        album.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent captionIntent = shadowOf(home).getNextStartedActivity();
        final Activity caption = AppRun.open(captionIntent);
        ((EditText) caption.findViewById(R.id.editText)).setText("Our booth");
        caption.findViewById(R.id.done).performClick();
        // The done click finishes the caption activity asynchronously, so the test waits for
        // isFinishing before reading its result code.
        AppRun.await(() -> caption.isFinishing());

        // The caption's result is passed back under request code 20. After the upload the grid
        // must grow from two photos to three.
        album.onActivityResult(20, shadowOf(caption).getResultCode(), null);
        AppRun.await(() -> grid().getAdapter().getCount() == 3);
    }

    @Test
    public void aCameraPhotoTakenWhileTheAlbumScreenWasRecreatedGoesToTheCaption() {
        UriLauncher.launch("gb://guide/11/album/3", home);
        ActivityController<AlbumActivity> screen = Robolectric.buildActivity(AlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AlbumFragment fragment = (AlbumFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.content);
        // Choosing "add" and then recreating the activity means the camera result reaches a new
        // fragment instance, so the fragment is fetched again.
        fragment.onOptionsItemSelected(new MenuBuilder(screen.get()).add(0, R.id.add, 0, "add"));
        screen.recreate();
        fragment = (AlbumFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.content);

        // The result carries no data. The test still expects a PhotoCaptionActivity intent whose
        // "uri" extra is a file: URI.
        fragment.onActivityResult(10, Activity.RESULT_OK, null);
        Intent captionIntent = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PhotoCaptionActivity.class.getName(), captionIntent.getComponent().getClassName());
        assertTrue(captionIntent.getStringExtra("uri").startsWith("file:"));
    }
}
