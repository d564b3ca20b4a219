package com.sydato.android.ui.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.adapter.PublicUserAdapter;
import com.sydato.android.util.AccountUtil;

import java.util.List;

/**
 * A list of the user's connections, each with avatar and name; a connection needs no action.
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

    public void update(List<PublicUser> connections) {
        adapter.update(connections);
    }

    /** Drops the adapter's hold on the signed-in user's state. */
    public void unbind() {
        adapter.unbind();
    }

    private static class ConnectionsAdapter extends PublicUserAdapter<PublicUser> {

        ConnectionsAdapter(Fragment fragment) {
            super(fragment.getActivity());
        }

        @Override
        protected ActionButtonState getActionButtonState(PublicUser user) {
            return ActionButtonState.NONE;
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
            action.setVisibility(state == ActionButtonState.CONNECT ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setActionListener(final Action.Listener listener) {
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(Action.CONNECT);
                }
            });
        }
    }
}
