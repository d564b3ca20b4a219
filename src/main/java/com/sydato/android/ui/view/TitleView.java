/*
 * Sets the action bar's icon and title from a presenter item chosen by drawer state. refresh()
 * posts the update to the main thread through a shared Handler, so it may be called from any
 * thread; refreshImmediate() then does the work.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.actionbarsherlock.app.ActionBar;
import com.sydato.android.model.TitleViewItem;
import com.sydato.android.presenter.TitleViewPresenter;

public class TitleView {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final TitleViewPresenter presenter;
    private final ActionBar actionBar;
    private final DrawerLayout drawerLayout;

    private final Runnable refresh = new Runnable() {
        @Override public void run() { refreshImmediate(); }
    };

    public void refresh() {
        UI_HANDLER.post(refresh);
    }

    public TitleView(
        TitleViewPresenter presenter,
        ActionBar actionBar,
        DrawerLayout drawerLayout
    ) {
        this.presenter = presenter;
        this.actionBar = actionBar;
        this.drawerLayout = drawerLayout;
    }

    private void refreshImmediate() {
        TitleViewItem item;

        // A null drawer layout means the screen has no drawer; otherwise the left drawer's open
        // state picks the item.
        if (drawerLayout == null) {
            item = presenter.getItemNoDrawer();
        } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            item = presenter.getItemDrawerOpen();
        } else {
            item = presenter.getItemDrawerClosed();
        }

        // A null icon or title hides that part of the action bar rather than leaving the previous
        // one shown.
        if (item.icon == null) {
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
            item.icon.set(actionBar);
        }

        if (item.title == null) {
            actionBar.setDisplayShowTitleEnabled(false);
        } else {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(item.title);
        }
    }
}
