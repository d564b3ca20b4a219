/*
 * Binds a list of users to a ListView and decides, row by row, whether to show a connect button.
 * The wrapper owns the adapter and hands it new users, the click listener and unbind. The adapter
 * looks up connections in the app's database and gives each inflated item a Row that fills avatar,
 * name and button. A row's button is visible only in the CONNECT state, and a click on it always
 * reports Action.CONNECT to the listener set on that row.
 */
package com.sydato.android.ui.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.ConnectionDao;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.PublicUserAdapter;
import com.sydato.android.util.AccountUtil;

import java.util.List;

/**
 * A list of users, each with avatar and name, and a button to ask those who are neither the
 * signed-in user nor in their connections to connect.
 */
public class ConnectionsFragmentView {

    private final View view;
    private final ConnectionsAdapter adapter;

    public ConnectionsFragmentView(Fragment fragment, View view) {
        this.view = view;
        adapter = new ConnectionsAdapter(fragment);
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
    }

    public View getView() {
        return view;
    }

    public void update(List<PublicUser> users) {
        adapter.update(users);
    }

    public void setListener(PublicUserAdapter.Listener<PublicUser> listener) {
        adapter.setListener(listener);
    }

    /** Drops the adapter's hold on the signed-in user's state. */
    public void unbind() {
        adapter.unbind();
    }

    private static class ConnectionsAdapter extends PublicUserAdapter<PublicUser> {

        private final ConnectionDao connections;

        ConnectionsAdapter(Fragment fragment) {
            super(fragment.getActivity());
            // One DAO from a fresh app session is kept for the adapter's whole life and queried
            // for every row.
            connections = new GuidebookDatabase(context).newAppSession().getConnectionDao();
        }

        @Override
        protected ActionButtonState getActionButtonState(PublicUser user) {
            // A user counts as known, and gets no button, when it has no id, is the signed-in
            // user, or has at least one connection row with that user id; each call runs a count
            // query.
            boolean known = user.getId() == null || user.getId().equals(CurrentUserState.getUserId(context))
                || connections.queryBuilder().where(ConnectionDao.Properties.UserId.eq(user.getId())).count() > 0;
            return known ? ActionButtonState.NONE : ActionButtonState.CONNECT;
        }

        @Override
        protected int getResource() {
            return R.layout.item_public_user;
        }

        @Override
        protected IPublicUserView makeTag(View view) {
            return new Row(view);
        }
    }

    private static class Row implements IPublicUserView {

        private final ImageView avatar;
        private final TextView name;
        private final Button action;

        /**
         * Expects R.id.image, R.id.title and R.id.action in the item layout as an ImageView, a
         * TextView and a Button.
         */
        Row(View view) {
            avatar = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.title);
            action = (Button) view.findViewById(R.id.action);
        }

        @Override
        public void setAvatar(String url, String gender, boolean small) {
            AccountUtil.setAvatarThumbnail(avatar.getContext(), avatar, url, gender, small, true);
        }

        @Override
        public void setName(String name) {
            this.name.setText(name);
        }

        @Override
        public void showActionButton(ActionButtonState state) {
            // Every state other than CONNECT, NONE included, hides the button and frees its space.
            action.setVisibility(state == ActionButtonState.CONNECT ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setActionListener(final Action.Listener listener) {
            // Replaces any earlier click listener on the button, so a row reports only to the
            // latest listener.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(Action.CONNECT);
                }
            });
        }
    }
}
