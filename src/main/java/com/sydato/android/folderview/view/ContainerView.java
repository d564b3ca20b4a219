/*
 * Connects a folder view to a content view through a persistence object, and installs itself as
 * the folder view's listener. When a clicked id is selectable, it stores the selection, refreshes
 * the folder, refreshes the content either at once or after a set delay on the main thread, and
 * then tells its own listener. Ids that cannot be selected go to the listener's
 * handleNonSelectableItem instead. back() asks persistence to step back and, if that works,
 * refreshes the content and repopulates the folder; folderBack() only navigates between folders.
 */
package com.sydato.android.folderview.view;

import android.os.Handler;
import android.os.Looper;

import com.sydato.android.folderview.persistence.ContainerPersistence;

public class ContainerView<ID, FRAGMENT_ITEM, FOLDER_ITEM> {
    /**
     * Bound to the main looper, so delayed content refreshes run on the UI thread whichever thread
     * creates this object.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final FolderView<ID, FOLDER_ITEM> folderView;
    private final FragmentContentView<FRAGMENT_ITEM> fragmentContentView;
    private final ContainerPersistence<ID> persistence;
    private Listener<ID> listener;

    /**
     * Zero or a negative value makes the content refresh run synchronously inside the click.
     */
    private int contentRefreshDelay = 0;

    private final FolderView.Listener<ID> folderListener = new FolderView.Listener<ID>() {
        @Override
        public void onItemClicked(ID id) {
            if (persistence.isSelectable(id)) {
                persistence.setSelectedItem(id);
                folderView.refresh();
                // With a delay of 300, the folder refreshes now and the content refresh is posted
                // to run 300 ms later, after the listener has already been told about the
                // selection.
                if (contentRefreshDelay > 0) {
                    UI_HANDLER.postDelayed(refreshContent, contentRefreshDelay);
                } else {
                    fragmentContentView.refresh();
                }

                if (listener != null) {
                    listener.onItemSelected(id);
                }
            } else {
                if (listener != null) {
                    listener.handleNonSelectableItem(id);
                }
            }
        }

        @Override
        public void onFolderEntered(ID id) { }
    };

    private final Runnable refreshContent = new Runnable() {
        @Override
        public void run() {
            try {
                fragmentContentView.refresh();
            } catch (IllegalStateException e) {
                /* ignored: the content may no longer be refreshable after the delay */
            }
        }
    };

    public ContainerView(FolderView<ID, FOLDER_ITEM> folderView,
            FragmentContentView<FRAGMENT_ITEM> fragmentContentView,
            ContainerPersistence<ID> persistence) {
        this.folderView = folderView;
        this.fragmentContentView = fragmentContentView;
        this.persistence = persistence;

        // Replaces any listener already set on the folder view, so item clicks from now on arrive
        // at folderListener.
        this.folderView.setListener(folderListener);
    }

    public void refreshContent() {
        fragmentContentView.refresh();
    }

    public void refreshFolder() {
        folderView.refresh();
    }

    public boolean back() {
        boolean handled;
        if (persistence.back()) {
            fragmentContentView.refresh();
            // update() fully repopulates both frames instead of only rebinding the active one,
            // because stepping back may have changed the current folder.
            folderView.update();
            handled = true;
        } else {
           handled = false;
        }

        return handled;
    }

    /**
     * Handle back button based on folder structure.
     *
     * @return whether the back event was handled
     */
    public boolean folderBack() {
        return folderView.back();
    }

    public void setContentRefreshDelay(int contentRefreshDelay) {
        this.contentRefreshDelay = contentRefreshDelay;
    }

    public void setListener(Listener<ID> listener) {
        this.listener = listener;
    }

    public interface Listener<ID> {
        void onItemSelected(ID newSelection);
        /**
         * Called when the user clicked on an item that cannot be selected.
         */
        void handleNonSelectableItem(ID id);
    }
}
