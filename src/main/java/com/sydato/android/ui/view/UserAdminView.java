/*
 * Shows the user account header: account name and avatar, a connections badge, and a cover image
 * as the container background. refresh() pulls one item from the presenter and fills the rows, and
 * hides the whole container when there is none. The cover can scroll with a parallax offset, which
 * is reapplied when the presenter reports that the cover image has loaded.
 */
package com.sydato.android.ui.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.app.activity.ManageCardsActivity;
import com.sydato.android.app.activity.SettingsActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.UserAdminViewItem;
import com.sydato.android.presenter.UserAdminPresenter;

public class UserAdminView {

    private final UserAdminPresenter presenter;
    private final View container;
    private final ItemView accountView;
    private final ItemView connectionsView;

    /**
     * Scale applied to the parallax value; 0.4 moves the background 40 pixels for a value of 100.
     */
    private float parallaxFactor = 0.4f;
    private int parallaxValue = 0;

    /**
     * Passed to the presenter on each refresh so that the parallax offset is applied to a cover
     * background that arrives later.
     */
    private final UserAdminPresenter.Listener coverImageLoadedCallback = new UserAdminPresenter.Listener() {
        @Override public void onCoverImageLoaded() {
            refreshParallax();
        }
    };

    public UserAdminView(UserAdminPresenter presenter, View rootView) {
        this.presenter = presenter;

        container = rootView;

        // The click listeners are fields declared below, but field initializers run before the
        // constructor body, so they are already set here.
        accountView = new ItemView(
            container.findViewById(R.id.account),
            accountListener
        );

        connectionsView = new ItemView(
            container.findViewById(R.id.connections),
            connectionsListener
        );

        // The cards row keeps no field: its text, icon and listener are fixed once here.
        ItemView cardsView = new ItemView(
            container.findViewById(R.id.cards),
            cardsListener
        );

        accountView.badge.setVisibility(View.GONE);

        connectionsView.text.setText(R.string.CONNECTIONS);
        connectionsView.icon.setImageResource(R.drawable.ic_account_connections);

        cardsView.text.setText(R.string.CARDS);
        cardsView.icon.setImageResource(R.drawable.ic_account_cards);
        cardsView.badge.setVisibility(View.GONE);
    }

    public void refresh() {
        UserAdminViewItem i = presenter.getItem(container.getContext(), coverImageLoadedCallback);

        if (i == null) {
            container.setVisibility(View.GONE);
        } else {
            // An empty name clears the text so that an earlier name does not remain.
            if (TextUtils.isEmpty(i.userName)) {
                accountView.text.setText("");
            } else {
                accountView.text.setText(i.userName);
            }

            if (i.avatar == null) {
                // A missing avatar hides the icon; a later refresh with an avatar shows it again.
                accountView.icon.setVisibility(View.GONE);
            } else {
                i.avatar.set(accountView.icon);
                accountView.icon.setVisibility(View.VISIBLE);
            }

            // Without a cover the background is plain black, which refreshParallax() leaves alone
            // because it is not a TranslateDrawable.
            if (i.cover == null) {
                container.setBackgroundColor(Color.BLACK);
            } else {
                i.cover.setBackground(container);
            }

            if (TextUtils.isEmpty(i.connectionsBadgeText)) {
                connectionsView.badge.setVisibility(View.GONE);
            } else {
                connectionsView.badge.setText(i.connectionsBadgeText);
                connectionsView.badge.setVisibility(View.VISIBLE);
            }

            container.setVisibility(View.VISIBLE);
        }
    }

    public void setParallaxFactor(float parallaxFactor) {
        this.parallaxFactor = parallaxFactor;
    }

    public void setParallaxValue(int value) {
        parallaxValue = value;
        refreshParallax();
    }

    private void refreshParallax() {
        Drawable drawable = container.getBackground();

        // Only a TranslateDrawable background is shifted; until the cover sets one, a parallax
        // value is stored but has no visible effect.
        if (drawable instanceof TranslateDrawable) {
            TranslateDrawable translateDrawable = (TranslateDrawable) drawable;

            // The product is truncated toward zero: a value of 13 with factor 0.4 gives 5.
            translateDrawable.setTranslateY((int) (parallaxValue * parallaxFactor));
        }
    }

    private static class ItemView {
        final ImageView icon;
        final TextView text;
        final TextView badge;

        /**
         * Each row layout must hold views with the icon, text and badge ids.
         */
        private ItemView(View rootView, View.OnClickListener clickListener) {
            icon  = ((ImageView) rootView.findViewById(R.id.icon));
            text  = ((TextView)  rootView.findViewById(R.id.text));
            badge = ((TextView)  rootView.findViewById(R.id.badge));
            rootView.setOnClickListener(clickListener);
        }
    }

    private final View.OnClickListener accountListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            SettingsActivity.start(v.getContext());
        }
    };

    private final View.OnClickListener connectionsListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ConnectionsActivity.start(v.getContext());
        }
    };

    private final View.OnClickListener cardsListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ManageCardsActivity.start(v.getContext());
        }
    };
}
