/*
 * Base screen for one guide item and the controller that fills its view. On attach it reads the
 * item id from the arguments, loads the item through the subclass's getDetails(long), builds the
 * controller and runs the initial sync calls. Because the constructor retains the instance, later
 * attaches reuse the same item and controller and only pass on the new fragment manager. The view
 * from onCreateView is bound to the controller and unbound in onDestroyView. The item also feeds
 * the share text and a notes menu entry that opens the note editor.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.DetailsController;
import com.sydato.android.controller.Sharer;
import com.sydato.android.model.Details;

public abstract class DetailsFragment<T extends Details, C extends DetailsController<T>>
        extends GuideFragment {

    protected T details;
    protected C controller;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The controller is null only on the first attach. A retained fragment keeps details and
        // controller across activity re-creation, so the load and syncs run once, while the
        // fragment manager changes with each new activity.
        if (controller == null) {
            // controller does not exist, initialize it
            details = getDetails(getArguments());
            controller = createController(details);
            initFragment(controller);

        } else {
            // controller exists, update its fragment manager
            controller.setFragmentManager(getFragmentManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_details, container, false);
        // Binding relies on onAttach having already created the controller, since attach precedes
        // view creation in the fragment lifecycle.
        controller.bind(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The controller is unbound before the superclass tears down the view, so it stops working
        // with a root view that is being discarded.
        controller.unbind();
        super.onDestroyView();
    }

    @Override
    protected Sharer.Shareable getShareable() {
        // When no item was loaded (no "id" argument), there is nothing to share and null is
        // returned.
        return details == null ? null : new Sharer.Shareable() {

            @Override
            public String getShareMessage() {
                return getString(R.string.SHARE_ON);
            }

            @Override
            public String getTitle() {
                return getString(R.string.SHARE_MESSAGE_POI_EMAIL_SUBJECT, details.getName(), getGuide().getName());
            }

            @Override
            public String getContent() {
                return getString(R.string.SHARE_MESSAGE_POI_EMAIL, details.getName(), getGuide().getName(), getShareUrl());
            }
        };
    }

    /**
     * Runs once per controller. Attendees are synced only for a logged-in user, and the added
     * state only when the item allows adding; a null details skips the added sync.
     */
    protected void initFragment(C controller) {
        controller.syncDetails();
        controller.syncLocation();
        controller.syncRating();
        controller.syncIsAllowAdd();
        controller.setFragmentManager(getFragmentManager());
        if (controller.getIsUserLoggedIn()) {
            controller.syncAttendees();
        }
        if (details != null && details.getAllowAdd())
            controller.syncIsAdded();
    }

    protected DetailsFragment() {
        super();
        setRetainInstance(true);
    }

    private String getShareUrl() {
        return "http://" + getString(R.string.app_host_http) + "/guide/"
                + getGuide().getGuideId() + "/" + getType() + "/" + details.getId() + "/";
    }

    // The id may be stored as an int or, when the int lookup yields 0, as a string.
    private T getDetails(Bundle arguments) {
        // Returns null when the arguments have no "id" key, which leaves details null for the
        // share and menu checks.
        return arguments.containsKey("id") ? getDetails(arguments.getInt("id") == 0 ? Integer
                .parseInt(arguments.getString("id")) : arguments.getInt("id")) : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The notes entry appears only when an item is loaded and the guide's summary allows
        // notes.
        if (details != null && getGuide().getSummary().allowNotes) {
            menu.add(200, R.id.add_new_note, 0 ,getString(R.string.NOTES)).setIcon(R.drawable.ic_action_note).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_new_note) {
            addNewCustomNote();
        }
        // The note action is handled here but the call still goes on to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void addNewCustomNote() {
        // The item id is passed as a string, which is the form EditDetailsNoteFragment reads first
        // from the extras.
        EditDetailsNoteActivity.start(getActivity(),details.getType(),String.valueOf(details.getId()),details.getGuideId().intValue());
    }

    protected abstract C createController(T details);

    protected abstract T getDetails(long id);

    protected abstract String getType();

}
