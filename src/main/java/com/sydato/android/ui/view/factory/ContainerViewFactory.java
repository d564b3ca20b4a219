/*
 * Assembles the folder-and-content screen for one downloaded guide and returns it as a
 * ContainerView. Persistence objects are built over two database sessions, the app-wide one and
 * the guide's own, and passed to presenters. Those presenters drive a scrolling folder list and a
 * fragment area that swaps fragments into R.id.content. One MenuItemsPersistence instance is
 * shared by the fragment presenter, the folder presenter, the container persistence and the
 * listener, so all of them resolve menu items the same way. The activity's layout must already be
 * set, because the views are looked up by id.
 */
package com.sydato.android.ui.view.factory;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.folderview.adapter.FragmentAdapter;
import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.persistence.ContainerPersistence;
import com.sydato.android.folderview.presenter.FragmentPresenter;
import com.sydato.android.folderview.presenter.ScrollDefaultFolderPresenter;
import com.sydato.android.folderview.view.ContainerView;
import com.sydato.android.folderview.view.FolderView;
import com.sydato.android.folderview.view.FragmentContentView;
import com.sydato.android.folderview.view.FragmentView;
import com.sydato.android.folderview.view.ObservableScrollView;
import com.sydato.android.folderview.view.ScrollDefaultFolderView;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.network.PicassoWithFixedSSL;
import com.sydato.android.persistence.BundleLocationPersistence;
import com.sydato.android.persistence.BundlePersistence;
import com.sydato.android.persistence.GuidePersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.InboxPersistence;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.presenter.GuideContainerPresenter;
import com.sydato.android.presenter.GuideFolderPresenter;
import com.sydato.android.presenter.GuideFragmentPresenter;
import com.sydato.android.ui.adapter.GuideFragmentAdapter;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.IntentUtils;
import com.squareup.picasso.Picasso;

public class ContainerViewFactory {

    /**
     * Each call creates a new GuidebookDatabase with a fresh app session, along with new
     * persistence, presenter and view objects.
     */
    public ContainerView<Long, String, DefaultFolderItem<Long>> build(FragmentActivity activity, long guideId) {

        FragmentManager fm = activity.getSupportFragmentManager();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        ObservableScrollView scrollView = (ObservableScrollView) activity.findViewById(R.id.scroll_view);
        // This is null when the layout has no R.id.folder; the listener checks for that before
        // closing drawers.
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.folder);
        Resources resources = activity.getResources();

        Picasso picasso = PicassoWithFixedSSL.with(activity);

        GuidebookDatabase db = new GuidebookDatabase(activity);
        DaoSession appSession = db.newAppSession();

        // The cast keeps only the low 32 bits of guideId for the downloaded-guide lookup. The full
        // long is still passed to MenuItemsPersistence, GuideFolderPresenter and
        // GuideFragmentAdapter.
        com.sydato.android.guide.DaoSession guideSession = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(activity).getSession();

        GuidePersistence guidePersistence = new GuidePersistence(guideSession);
        BundleLocationPersistence bundleLocationPersistence = new BundleLocationPersistence(activity);
        BundlePersistence bundlePersistence = new BundlePersistence(guidePersistence, bundleLocationPersistence, resources);
        MenuItemsPersistence menuItemsPersistence = new MenuItemsPersistence(appSession, guideSession, guideId);
        InboxPersistence inboxPersistence = new InboxPersistence(appSession);

        FragmentPresenter<String> fragmentPresenter = new GuideFragmentPresenter(menuItemsPersistence);
        ScrollDefaultFolderPresenter<Long, DefaultFolderItem<Long>> folderPresenter = new GuideFolderPresenter(picasso, bundlePersistence, menuItemsPersistence, inboxPersistence, guideId);
        // The GuideContainerPresenter instance is supplied where ContainerView expects its
        // ContainerPersistence.
        ContainerPersistence<Long> containerPersistence = new GuideContainerPresenter(activity, menuItemsPersistence);

        FragmentAdapter<String> fragmentAdapter = new GuideFragmentAdapter(guideId, activity);
        FragmentView fragmentView = new FragmentView(fm, R.id.content);
        FragmentContentView<String> fragmentContentView = new FragmentContentView<>(fragmentView, fragmentAdapter, fragmentPresenter);

        // The folder list is built inside the scroll view found above, from the given layout
        // resources, with the folder presenter as its data source.
        FolderView<Long, DefaultFolderItem<Long>> folderView = ScrollDefaultFolderView.create(
                layoutInflater,
                scrollView,
                R.layout.adapter_linear_layout,
                R.layout.activity_container_folder_view_default_item,
                R.layout.activity_container_folder_view_default_back,
                folderPresenter
        );

        ContainerView<Long, String, DefaultFolderItem<Long>> containerView = new ContainerView<>(folderView, fragmentContentView, containerPersistence);
        containerView.setContentRefreshDelay(250);
        containerView.setListener(new ContainerViewListener(activity, menuItemsPersistence, drawerLayout));

        return containerView;

    }

    /**
     * Reacts to container events: it closes the drawer when a selectable item is picked, and opens
     * a non-selectable item's URL through YouTube, Google+ or the general URI launcher.
     */
    private static class ContainerViewListener implements ContainerView.Listener<Long> {

        private final Context context;
        private final MenuItemsPersistence menuItemsPersistence;
        private final DrawerLayout drawerLayout;

        @Override
        public void onItemSelected(Long itemId) {
            // Skipped when the activity layout had no drawer.
            if (this.drawerLayout != null) {
                this.drawerLayout.closeDrawers();
            }
        }

        @Override
        public void handleNonSelectableItem(Long itemId) {

            // An id with no matching menu item is ignored without any message.
            GuideMenuItem menuItem = menuItemsPersistence.getItem(itemId);
            if (menuItem == null) {
                return;
            }

            String url = menuItem.getUrl();
            // Because of the &&, the YouTube launch is tried only when the item qualifies. If it
            // qualifies but launchWithYoutubeApp returns false, control falls through to the
            // Google+ check and then to the general launcher.
            if (IntentUtils.shouldLaunchWithYoutubeApp(context, menuItem) && IntentUtils.launchWithYoutubeApp(context, menuItem)) {
                return;
            } else if (IntentUtils.shouldLaunchWithGooglePlusApp(menuItem)) {
                IntentUtils.launchWithGooglePlusApp(context, menuItem);
            } else {
                launchDefaultBehavior(url);
            }

        }

        private ContainerViewListener(Context context, MenuItemsPersistence menuItemsPersistence, DrawerLayout drawerLayout) {
            this.context = context;
            this.menuItemsPersistence = menuItemsPersistence;
            this.drawerLayout = drawerLayout;
        }

        /**
         * Any exception from UriLauncher is turned into a long toast, using the text from
         * Build.getStringModNotSupported, instead of propagating to the caller.
         */
        private void launchDefaultBehavior(String url) {

            try {
                UriLauncher.launch(url, context);
            } catch (Exception e) {
                Toast.makeText(context, Build.getStringModNotSupported(context), Toast.LENGTH_LONG).show();
            }

        }

    }

}
