/*
 * Builds the user admin view over a fresh app-wide session and links it to the activity's scroll
 * view, so that each scroll position change reaches the view as a parallax value.
 */
package com.sydato.android.ui.view.factory;

import android.app.Activity;
import android.view.View;

import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.folderview.view.ObservableScrollView;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.presenter.UserAdminPresenter;
import com.sydato.android.ui.view.UserAdminView;

public class UserAdminViewFactory {

    public UserAdminView build(Activity activity) {

        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(activity);

        DaoSession daoSession = guidebookDatabase.newAppSession();
        UserPersistence userPersistence = new UserPersistence(daoSession);

        UserAdminPresenter userAdminPresenter = new UserAdminPresenter(userPersistence);
        View view = activity.findViewById(R.id.user_admin);
        UserAdminView userAdminView = new UserAdminView(userAdminPresenter, view);

        ObservableScrollView scrollView = (ObservableScrollView) activity.findViewById(R.id.scroll_view);
        // The activity layout must contain R.id.scroll_view, because the result of findViewById is
        // used here without a null check.
        scrollView.addCallbacks(new ParallaxCallback(userAdminView));

        return userAdminView;

    }

    /**
     * Forwards only vertical scroll offsets; the down and up-or-cancel touch callbacks are left
     * empty.
     */
    private static class ParallaxCallback implements ObservableScrollView.Callbacks {

        private final UserAdminView view;

        @Override
        public void onScrollChanged(int scrollY) {
            view.setParallaxValue(scrollY);
        }

        @Override
        public void onDownMotionEvent() {}

        @Override
        public void onUpOrCancelMotionEvent() {}

        private ParallaxCallback(UserAdminView view) {
            this.view = view;
        }

    }

}
