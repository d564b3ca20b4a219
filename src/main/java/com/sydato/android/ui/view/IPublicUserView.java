package com.sydato.android.ui.view;

import com.sydato.android.model.Action;
import com.sydato.android.model.ActionButtonState;

/**
 * The row of a user in a list.
 */
public interface IPublicUserView {

    /**
     * Implemented by each list layout's row; Row in ConnectionsFragmentView is one.
     */
    void setAvatar(String url, String gender, boolean small);

    void setName(String name);

    void showActionButton(ActionButtonState state);

    void setActionListener(Action.Listener listener);
}
