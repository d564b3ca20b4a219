/*
 * Shows a sign-in prompt row. Its text comes from the presenter at construction, and its
 * visibility follows presenter.isShowing each time refresh runs. Tapping the row opens
 * SignInActivity with the presenter's sign-in text.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.TextView;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.presenter.SignInViewPresenter;

public class SignInView {

    private final SignInViewPresenter presenter;
    private final View container;

    /**
     * Visibility is changed only here, so callers must run refresh after the presenter's state
     * changes.
     */
    public void refresh() {
        boolean showing = presenter.isShowing();
        container.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public SignInView(SignInViewPresenter presenter, View container) {
        this.presenter = presenter;
        this.container = container;

        String signInText = this.presenter.getSignInText(container.getContext());
        ((TextView) container.findViewById(R.id.subHeader)).setText(signInText);

        container.setOnClickListener(signInListener);
    }

    private final View.OnClickListener signInListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The text is fetched again from the presenter rather than copied from the label set
            // in the constructor.
            SignInActivity.start(v.getContext(), presenter.getSignInText(v.getContext()));
        }

    };
}
