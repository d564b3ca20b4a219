/*
 * Builds the sign-in view from the activity's R.id.sign_in view and a presenter that reads users
 * through a fresh app-wide database session; guideId goes only to the presenter.
 */
package com.sydato.android.ui.view.factory;

import android.app.Activity;
import android.view.View;

import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.presenter.SignInViewPresenter;
import com.sydato.android.ui.view.SignInView;

public class SignInViewFactory {

    public SignInView build(Activity activity, long guideId) {

        View view = activity.findViewById(R.id.sign_in);

        // Unlike the guide-specific factories, this one opens no downloaded-guide database.
        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(activity);
        DaoSession daoSession = guidebookDatabase.newAppSession();
        UserPersistence userPersistence = new UserPersistence(daoSession);

        SignInViewPresenter signInViewPresenter = new SignInViewPresenter(userPersistence, guideId);

        return new SignInView(signInViewPresenter, view);

    }

}
