package com.sydato.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sydato.android.AppRun;
import com.sydato.android.GuideBundles;
import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.app.fragment.TodoFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.NotesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotesAndTodosTest {

    /**
     * Writes the bundle "spring-fair" with guide id 11. Event 5 is the item the note test writes
     * on. POIs 8 and 9 both have addToTodo set to 1, and the to-do test adds each of them from its
     * details screen.
     */
    private static File guide() {
        File guide = GuideBundles.make(RuntimeEnvironment.getApplication(), "spring-fair", 11, "Spring Fair");
        GuideBundles.sql(guide, "INSERT INTO guidebook_event (id, guide_id, name, allowRating, allday, startTime) VALUES (5, 11, 'Opening talk', 0, 0, '2026-05-01 09:00:00')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, allowRating, addToTodo, links) VALUES (8, 11, 'Coffee bar', 0, 1, '[]')");
        GuideBundles.sql(guide, "INSERT INTO guidebook_poi (id, guide_id, name, allowRating, addToTodo, links) VALUES (9, 11, 'Cloakroom', 0, 1, '[]')");
        return guide;
    }

    /**
     * Starts the note editor for key (1, "5") in guide 11, the same key NotesHelper.getNote is
     * read with below. It then builds and sets up the activity from the intent that home recorded.
     * Each call gives a new activity instance, so text shown after a reopen can only have come
     * from storage.
     */
    private static ActivityController<EditDetailsNoteActivity> openNote(ContainerActivity home) {
        EditDetailsNoteActivity.start(home, 1, "5", 11);
        return Robolectric.buildActivity(EditDetailsNoteActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Needs a bundle on disk first, because it clicks the first cell of the main screen's guide
     * grid and opens whatever activity that click started.
     */
    private static ContainerActivity openGuide() {
        MainActivity main = AppRun.start();
        ((GridView) main.findViewById(R.id.guide_list)).performItemClick(null, 0, 0);
        return (ContainerActivity) AppRun.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNoteOnAnEventIsKeptEditedListedSharedAndDeleted() {
        guide();
        ContainerActivity home = openGuide();

        ActivityController<EditDetailsNoteActivity> first = openNote(home);
        ((EditText) first.get().findViewById(R.id.editText)).setText("Bring the badge");
        first.get().onBackPressed();
        // The first editor is fully torn down, so the next openNote cannot reuse its live EditText
        // and must read the saved note.
        first.pause().stop().destroy();

        EditDetailsNoteActivity again = openNote(home).get();
        assertEquals("Bring the badge", ((EditText) again.findViewById(R.id.editText)).getText().toString());
        // Leaving the editor without a change must not rewrite the note. The edited time is
        // captured first, and the 5 ms sleep makes any rewrite show up as a different value in the
        // assertion below.
        NotesHelper notes = new NotesHelper(home);
        long edited = notes.getNote(1, "5").getEdited();
        SystemClock.sleep(5);
        again.onBackPressed();
        assertEquals(edited, (long) notes.getNote(1, "5").getEdited());

        EditDetailsNoteActivity edit = openNote(home).get();
        ((EditText) edit.findViewById(R.id.editText)).setText("Bring the badge and a pen");
        edit.onBackPressed();
        FragmentActivity list = (FragmentActivity) AppRun.open(UriLauncher.getIntent("gb://guide/11/notes", home));
        ListView shown = (ListView) ((ViewGroup) list.getSupportFragmentManager().findFragmentById(R.id.content).getView()).getChildAt(0);
        assertEquals(1, shown.getCount());
        // The list item is the note's own text, so this shows the second edit replaced the first
        // rather than adding a row.
        assertEquals("Bring the badge and a pen", shown.getItemAtPosition(0));

        shown.performItemClick(null, 0, 0);
        EditDetailsNoteActivity opened = (EditDetailsNoteActivity) AppRun.open(shadowOf(list).getNextStartedActivity());
        // Share starts a chooser intent. The real send intent sits inside it under EXTRA_INTENT,
        // and that is where the note text is looked for.
        shadowOf(opened).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(opened).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).contains("Bring the badge and a pen"));

        shadowOf(opened).clickMenuItem(R.id.deleteButton);
        // A new NotesHelper is used, so the null comes from what is stored after the delete and
        // not from an old instance.
        assertNull(new NotesHelper(home).getNote(1, "5"));
    }

    @Test
    public void twoPoisOnTheTodoListOneCheckedAndCleared() {
        guide();
        ContainerActivity home = openGuide();
        // For each POI, the loop opens its details, taps the action, and waits one second so the
        // confirmation dialog fragment tagged "TAG_DIALOG" has been added. It then confirms with
        // the positive button and drains the main looper so the add completes before the next POI.
        for (int poi : new int[] {8, 9}) {
            UriLauncher.launch("gb://guide/11/poi/" + poi, home);
            android.app.Activity details = AppRun.open(shadowOf(home).getNextStartedActivity());
            details.findViewById(R.id.action).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("TAG_DIALOG");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        UriLauncher.launch("gb://guide/11/todo", home);
        android.support.v4.app.FragmentActivity todos =
            (android.support.v4.app.FragmentActivity) AppRun.open(shadowOf(home).getNextStartedActivity());
        TodoFragment fragment = (TodoFragment) todos.getSupportFragmentManager().findFragmentById(R.id.content);
        ListView list = (ListView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        // Two rows, one for each POI added in the loop.
        assertEquals(2, list.getAdapter().getCount());
        // a row opens its POI through the app's address
        list.getAdapter().getView(1, null, list).performClick();
        // The row starts an intent with no component. Resolving it against the package manager
        // picks the activity that handles the address, and that activity is then expected to start
        // PoiActivity.
        Intent view = shadowOf(todos).getNextStartedActivity();
        view.setComponent(view.resolveActivity(todos.getPackageManager()));
        Intent poi = shadowOf(AppRun.open(view)).getNextStartedActivity();
        assertEquals(PoiActivity.class.getName(), poi.getComponent().getClassName());

        // Tapping the overlay on row 0 checks that to-do. clearCompleted then removes only checked
        // rows, leaving one of the two.
        list.getAdapter().getView(0, null, list).findViewById(R.id.radioButtonOverlay).performClick();
        fragment.clearCompleted();
        assertEquals(1, list.getAdapter().getCount());
        // the list is told, so it shows the one row left
        assertEquals(1, list.getCount());
    }
}
