/*
 * Lists public users in a list view, binding each user's avatar, name and action button into a row
 * view that the subclass supplies, and passing button presses to a Listener. Subclasses give the
 * row layout, the tag that wraps a row, and the button state for each user. The constructor
 * registers an observer on the shared current-user state, so every row is redrawn when that state
 * changes. unbind() removes that observer and dismisses any sign-in prompt this adapter opened.
 */
package com.sydato.android.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.CurrentUser;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.IPublicUserView;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.NetworkUtil;

import java.util.Collections;
import java.util.List;

public abstract class PublicUserAdapter<T extends PublicUser> extends BaseAdapter implements SmartObserver<List<T>> {

    private List<T> items = Collections.emptyList();
    private final LayoutInflater inflater;
    private Listener<T> listener;

    private final CurrentUserState userState;
    private final LoginObserver loginObserver;
    private Dialog dialog;
    private boolean loadSmallImage;
    protected final Context context;


    public PublicUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        userState = CurrentUserState.getInstance(context);
        loginObserver = makeLoginObserver(userState);
        // Small avatars are used unless the connection is fast and the display is extra-high
        // density; for example, a fast connection on a lower-density screen still gets small
        // images.
        loadSmallImage = !NetworkUtil.isConnectedFast(context) || !DisplayUtil.isXHighDensityDisplay(context);
    }

    /**
     * Counterpart to the constructor: until this is called, the current-user state keeps a
     * reference to this adapter's observer.
     */
    public void unbind() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        userState.deleteObserver(loginObserver);
    }

    public void setLoadSmallImage(boolean small) {
        loadSmallImage = small;
    }

    public void update(List<T> users) {
        // A null list is treated as empty, so getCount() returns 0 instead of failing.
        items = users == null ? Collections.EMPTY_LIST : users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = createView(parent);
        }
        // The tag was set by createView from makeTag, so a recycled row must have been created by
        // this adapter.
        IPublicUserView tag = (IPublicUserView) convertView.getTag();
        bindUser(items.get(position), tag);
        return convertView;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    protected void bindUser(T user, IPublicUserView view) {
        view.setAvatar(user.getAvatarUrl(), user.getGender(), loadSmallImage);
        view.setName(user.getName());
        view.showActionButton(getActionButtonState(user));
        // A new listener on each bind ties the button to the user now shown, so a recycled row
        // never reports the user it showed before.
        view.setActionListener(new ActionListener(user));
    }

    protected abstract ActionButtonState getActionButtonState(T user);
    protected abstract int getResource();
    protected abstract IPublicUserView makeTag(View view);

    private View createView(ViewGroup parent) {
        View view = inflater.inflate(getResource(), parent, false);
        IPublicUserView tag = makeTag(view);
        view.setTag(tag);
        return view;
    }

    private LoginObserver makeLoginObserver(CurrentUserState userState) {
        LoginObserver loginObserver = new LoginObserver();
        userState.addObserver(loginObserver);
        return loginObserver;
    }

    private class ActionListener implements Action.Listener {
        private final T user;

        private ActionListener(T user) {
            this.user = user;
        }

        @Override
        public void onAction(Action action) {
            // Connecting needs a signed-in user. With no current-user data, a CONNECT press opens
            // a sign-in prompt and is not forwarded, and the prompt is kept so unbind() can
            // dismiss it. Other actions go to the listener, if one is set.
            if (userState.getData() == null && action == Action.CONNECT) {
                dialog = LoginPrompt.start(R.string.CONNECT_REQUIRES_SIGN_IN, context);
            } else if (listener != null) {
                listener.onAction(action, user);
            }
        }

    }

    private class LoginObserver implements SmartObserver<CurrentUser> {

        @Override
        public void update(CurrentUser data) {
            // Redraws all rows so each action button state is recomputed from getActionButtonState
            // after the current user changes.
            notifyDataSetChanged();
        }

    }


    public interface Listener<T extends PublicUser> {
        void onAction(Action action, T user);
    }

}
