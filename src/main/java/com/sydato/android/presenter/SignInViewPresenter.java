/*
 * Decides whether to prompt for sign-in and builds the prompt text for one guide.
 */
package com.sydato.android.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.persistence.UserPersistence;
import com.sydato.android.util.GuideSet;

public class SignInViewPresenter {
    private final UserPersistence userPersistence;
    private final long guideId;

    public SignInViewPresenter(UserPersistence userPersistence, long guideId) {
        this.userPersistence = userPersistence;
        this.guideId = guideId;
    }

    public boolean isShowing() {
        // The prompt shows exactly while no user is signed in.
        return userPersistence.getCurrentUser() == null;
    }

    public String getSignInText(Context context) {
        String product = Build.getAppNameInSentence(context);
        String defaultText = context.getResources().getString(R.string.LOGIN_SO_YOU_CAN_FEEL_SPECIAL_LIKE_PLADA, product);

        // The guide is looked up among downloaded guides by id, narrowed to int.
        String path = GuideSet.get().getDownloadedWithId((int) guideId).getName();

        // Enterprise and standalone builds name the guide instead of the app, using a different
        // string, but only when the guide name is non-empty. Other builds keep the app-name text.
        if ((Build.isEnterprise(context) || Build.isStandalone(context)) && !TextUtils.isEmpty(path)) {
            product = path;
            defaultText = context.getResources().getString(R.string.LOGIN_TO_NETWORK_WITH_OTHERS_AT, product);
        }

        return defaultText;
    }
}
