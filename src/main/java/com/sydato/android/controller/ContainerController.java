/*
 * Ties a guide's root view to an activity's lifecycle. The constructor builds the GuideRootView
 * for the guide id found in the intent extras and registers an observer that receives the
 * activity's lifecycle calls. onCreate starts listening to user changes and EventBus messages and
 * onDestroy stops both, with each event refreshing part of the root view. Back presses and the
 * tutorial's result are passed on to the root view.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.sydato.android.CurrentUser;
import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.app.activity.DrawerTutorial;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.GuideRootView;

import de.greenrobot.event.EventBus;

public class ContainerController {
    /**
     * Request code for the drawer tutorial; onActivityResult matches it to show the folder once
     * the tutorial returns RESULT_OK.
     */
    private static final int TUTORIAL = 1;

    private final FragmentActivity activity;
    private final GuideRootView rootView;

    public ContainerController(SherlockFragmentActivity activity, ActivityDelegate.Observable activityObservable) {
        this.activity = activity;
        this.rootView = new GuideRootView(activity, activityObservable, getGuideId());
        activityObservable.register(activityObserver);
    }

    private long getGuideId() {
        // Assumes the launching intent carries guide extras that resolve to a guide; the id is
        // read once, when the root view is built.
        return new GuideParams(activity.getIntent().getExtras()).getGuide().getGuideId();
    }

    private void startTutorial() {
        boolean hasDrawer = activity.getResources().getBoolean(R.bool.has_drawer);
        if (hasDrawer) {
            DrawerTutorial.start(TUTORIAL, activity);
        }
    }

    private final SmartObserver<CurrentUser> currentUserObserver = new SmartObserver<CurrentUser>() {
        @Override
        public void update(CurrentUser data) {
            rootView.refreshUserViews();
        }
    };

    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            rootView.refreshAll();
            CurrentUserState.getInstance(activity).addObserver(currentUserObserver);
            // Registering the controller itself lets onEventMainThread receive MessagesUpdated;
            // onDestroy unregisters it.
            EventBus.getDefault().register(ContainerController.this);
            startTutorial();
        }

        @Override
        public void onResume() {
            rootView.refreshUpdateView();
        }

        @Override
        public void onDestroy() {
            CurrentUserState.getInstance(activity).deleteObserver(currentUserObserver);
            EventBus.getDefault().unregister(ContainerController.this);
        }

        @Override
        public boolean onBackPressed() {
            return rootView.back();
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = true;
            if (requestCode == TUTORIAL && resultCode == Activity.RESULT_OK) {
                rootView.showFolder();
            } else {
                // Any other request code or result returns false, reporting it as not handled
                // here.
                handled = false;
            }
            return handled;
        }
    };

    /**
     * EventBus calls this on the main thread for each posted MessagesUpdated while registered, so
     * the folder view can be touched directly.
     */
    public void onEventMainThread(MessagesUpdated event) {
        rootView.refreshFolder();
    }

}
