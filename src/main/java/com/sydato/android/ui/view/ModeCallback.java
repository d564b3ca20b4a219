/*
 * Base action-mode callback for a guide list with checkable rows. Subclasses supply the adapter
 * and fill the menu, and the same setMenu call builds the menu when the mode is created and
 * rebuilds it each time the mode is prepared. When the mode ends, the adapter's checks are cleared
 * and the list is redrawn.
 */
package com.sydato.android.ui.view;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.sydato.android.app.fragment.GuideFragment;
import com.sydato.android.ui.adapter.CheckableAdapter;

/**
 * The action mode of a list whose rows are checked: its menu follows the checked rows, and
 * leaving it unchecks them all.
 */
public abstract class ModeCallback implements ActionMode.Callback {

    protected final GuideFragment fragment;
    protected final String productIdentifier;

    public ModeCallback(GuideFragment fragment, String productIdentifier) {
        this.fragment = fragment;
        this.productIdentifier = productIdentifier;
    }

    protected abstract CheckableAdapter getAdapter();

    public abstract void setMenu(MenuInflater inflater, Menu menu);

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        setMenu(mode.getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu is emptied first so that setMenu can build it from scratch without keeping
        // items from the earlier build.
        menu.clear();
        setMenu(mode.getMenuInflater(), menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        getAdapter().clearChecked();
        // Without this notify, rows would keep their checked look until something else redraws
        // them.
        getAdapter().notifyDataSetChanged();
    }
}
