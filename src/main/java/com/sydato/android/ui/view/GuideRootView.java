/*
 * Assembles the views of a guide's root screen — folder container, header, user admin, sign-in,
 * drawer, sponsor, title, options menu and update progress — and coordinates their refreshes. Each
 * part is built by its factory in the constructor. The drawer listener ties opening and closing
 * the drawer to the title, sponsor and diagnostics launcher, and routes back presses into folder
 * navigation. Callers use refreshAll after the guide changes and the narrower refresh methods when
 * only one area changes.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.controller.DiagnosticsLauncherHelper;
import com.sydato.android.folderview.model.DefaultFolderItem;
import com.sydato.android.folderview.view.ContainerView;
import com.sydato.android.folderview.view.HackyDrawerLayout;
import com.sydato.android.ui.view.factory.ContainerViewFactory;
import com.sydato.android.ui.view.factory.GuideHeaderViewFactory;
import com.sydato.android.ui.view.factory.SignInViewFactory;
import com.sydato.android.ui.view.factory.SponsorViewFactory;
import com.sydato.android.ui.view.factory.TitleViewFactory;
import com.sydato.android.ui.view.factory.UserAdminViewFactory;

public class GuideRootView {
    /**
     * Bound to the main looper so that the delayed title refresh runs on the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final DiagnosticsLauncherHelper diagnosticsLauncherHelper;

    /**
     * Reads fields assigned in the constructor, so drawer callbacks must not fire before
     * construction finishes.
     */
    private final HackyDrawerLayout.Listener drawerListener = new HackyDrawerLayout.Listener() {
        @Override
        public boolean onBackPressed(HackyDrawerLayout view) {
            // Back is consumed only when the drawer is open and the folder view could step back;
            // with a closed drawer, folderBack is not called.
            return view.isDrawerOpen(Gravity.LEFT) && containerView.folderBack();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            titleView.refresh();
            // The sponsor view runs only while the drawer is open and is stopped again when it
            // closes.
            sponsorView.start();
            diagnosticsLauncherHelper.addLauncherListener();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            titleView.refresh();
            sponsorView.stop();
            diagnosticsLauncherHelper.removeLauncherListener();
        }

        @Override
        public void onDrawerStateChanged(int newState) {}

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {}
    };

    private final ContainerView<Long, String, DefaultFolderItem<Long>> containerView;
    private final GuideHeaderView guideHeaderView;
    private final UserAdminView userAdminView;
    private final SignInView signInView;
    private final DrawerView drawerView;
    private final SponsorView sponsorView;
    private final TitleView titleView;
    private final GuideRootMenuView menuView;
    private final GuideUpdateView updateView;

    public void refreshFolder() {
        containerView.refreshFolder();
    }

    public void refreshUserViews() {
        userAdminView.refresh();
        signInView.refresh();
    }

    /**
     * Refresh all views on this guide
     */
    public void refreshAll() {
        containerView.refreshContent();
        containerView.refreshFolder();

        guideHeaderView.refresh();
        sponsorView.start();
        userAdminView.refresh();
        signInView.refresh();
        menuView.refresh();

        // The title refresh is posted to run 250 ms after the other refreshes rather than together
        // with them.
        UI_HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.refresh();
            }
        }, 250);
    }

    public boolean back() {
        // When the container steps back, the title follows it; false tells the caller that nothing
        // was handled.
        if (containerView.back()) {
            titleView.refresh();
            return true;
        } else {
            return false;
        }
    }

    public void showFolder() {
        drawerView.openDrawer();
    }

    public GuideRootView(SherlockFragmentActivity activity, ActivityDelegate.Observable activityObservable, long guideId) {
        this.containerView = new ContainerViewFactory().build(activity, guideId);
        this.guideHeaderView = new GuideHeaderViewFactory().build(activity, guideId);
        this.userAdminView = new UserAdminViewFactory().build(activity);
        this.signInView = new SignInViewFactory().build(activity, guideId);
        // The drawer is built before the sponsor view because the sponsor factory takes
        // drawerView.
        this.drawerView = new DrawerView.Factory().build(activity, activityObservable, drawerListener);
        this.sponsorView = new SponsorViewFactory().build(activity, activityObservable, guideId, drawerView);
        this.titleView = new TitleViewFactory().build(activity, guideId);
        this.menuView = new GuideRootMenuView.Factory().build(activity, activityObservable, guideId);
        // Constructed directly; it registers itself for update events and for the activity's
        // destroy callback.
        this.updateView = new GuideUpdateView(activity, activityObservable, guideId);

        this.diagnosticsLauncherHelper = new DiagnosticsLauncherHelper(activity.getSupportActionBar());
    }

    public void refreshUpdateView() {
        updateView.refresh();
    }
}
