/*
 * Puts an optional navigation drawer behind a two-method interface. Factory.build looks up the
 * R.id.folder layout: without it, NoDrawerLayout does nothing; with it, HasDrawerLayout creates a
 * SherlockActionBarDrawerToggle subclass, enables the home-as-up button, and registers an activity
 * observer that forwards post-create, configuration and menu callbacks to the toggle. Drawer
 * events reach the toggle first and then the caller's listener.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.HackyDrawerLayout;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

public interface DrawerView {
    public void openDrawer();
    public boolean isDrawerOpen();

    class Factory {

        public DrawerView build(SherlockFragmentActivity activity, ActivityDelegate.Observable activityObservable, HackyDrawerLayout.Listener listener) {
            HackyDrawerLayout drawerLayout = (HackyDrawerLayout) activity.findViewById(R.id.folder);
            // Callers get a DrawerView in both cases, so screens without a drawer need no null
            // check.
            return drawerLayout == null ? new NoDrawerLayout() : new HasDrawerLayout(activity, activityObservable, drawerLayout, listener);
        }

        /**
         * Serves as both the action bar toggle and the layout's listener. Each drawer callback
         * runs the toggle's handling through super and then the caller's listener; back presses go
         * only to the caller's listener.
         */
        private static class DrawerListener extends SherlockActionBarDrawerToggle implements HackyDrawerLayout.Listener {

            private final HackyDrawerLayout.Listener listener;

            @Override
            public boolean onBackPressed(final HackyDrawerLayout view) {
                return listener.onBackPressed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                listener.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                listener.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                listener.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                listener.onDrawerStateChanged(newState);
            }

            private DrawerListener(final Activity activity, final DrawerLayout drawerLayout, final HackyDrawerLayout.Listener listener) {
                // The toggle draws R.drawable.ic_drawer and passes OPEN_BUTTON and CLOSE to the
                // toggle as the descriptions for its open and close states.
                super(activity, drawerLayout, R.drawable.ic_drawer, R.string.OPEN_BUTTON, R.string.CLOSE);
                this.listener = listener;
            }
        }

        private static class NoDrawerLayout implements DrawerView {
            @Override
            public void openDrawer() {
            }

            /**
             * Returns true, so a screen without a drawer answers as if the drawer were open.
             */
            @Override
            public boolean isDrawerOpen() {
                return true;
            }

        }

        private static class HasDrawerLayout implements DrawerView {

            private final DrawerListener drawerListener;
            private final DrawerLayout drawerLayout;
            private final Activity activity;
            /**
             * Forwards lifecycle calls to the toggle. syncState after post-create matches the
             * toggle's icon to the drawer's state, and menu selections return whether the toggle
             * consumed the home button.
             */
            private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {

                @Override
                public void onPostCreate(final Bundle savedInstanceState) {
                    drawerListener.syncState();
                }

                @Override
                public void onConfigurationChanged(final Configuration newConfig) {
                    drawerListener.onConfigurationChanged(newConfig);
                }

                @Override
                public boolean onOptionsItemSelected(final MenuItem item) {
                    return drawerListener.onOptionsItemSelected(item);
                }
            };

            @Override
            public void openDrawer() {
                // Both methods act only on the left-edge drawer.
                drawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public boolean isDrawerOpen() {
                return drawerLayout.isDrawerOpen(Gravity.LEFT);
            }

            private HasDrawerLayout(SherlockFragmentActivity activity, ActivityDelegate.Observable activityObservable, HackyDrawerLayout drawerLayout, HackyDrawerLayout.Listener listener) {
                this.activity = activity;
                this.drawerLayout = drawerLayout;
                // The toggle is created before the observer is registered and before it is set as
                // the layout's listener, since both of those paths call drawerListener.
                drawerListener = new DrawerListener(activity, drawerLayout, listener);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                drawerLayout.setDrawerShadow(R.drawable.drawer_divider, Gravity.LEFT);
                activityObservable.register(activityObserver);
                drawerLayout.setListener(drawerListener);
            }
        }
    }
}
