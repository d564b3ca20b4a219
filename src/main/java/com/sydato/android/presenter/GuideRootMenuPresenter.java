/*
 * Builds the overflow menu entries for a guide screen and a shareable for one guide, reading from
 * the guide database's DAO session. getMenuViewItems decides which entries appear from option rows
 * in that database, from whether the build is standalone, and from the sync setup state. It
 * returns MenuViewItem objects that later add themselves to a Menu. Each entry carries a fixed
 * order value, so its position in the menu does not depend on its position in the list.
 */
package com.sydato.android.presenter;

import android.content.Context;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideDao;
import com.sydato.android.guide.GuideOption;
import com.sydato.android.guide.GuideOptionDao;
import com.sydato.android.model.GuideShareable;
import com.sydato.android.model.MenuViewItem;
import com.sydato.android.persistence.MysSessionState;

import java.util.ArrayList;
import java.util.List;

public class GuideRootMenuPresenter {

    private final Context context;
    private final GuideOptionDao optionDao;
    private final GuideDao guideDao;

    public GuideRootMenuPresenter(Context context, DaoSession guideSession) {
        // The application context is kept instead of the one passed in, so this presenter does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        this.optionDao = guideSession.getGuideOptionDao();
        this.guideDao = guideSession.getGuideDao();
    }

    public List<MenuViewItem> getMenuViewItems() {
        boolean mysSyncing = optionSet("mysSyncing");
        boolean sharing = optionSet("sharing");
        
        List<MenuViewItem> options = new ArrayList<>();
        
        // The sync entry comes first with order 0, and its title reflects the setup state read
        // right now.
        if(mysSyncing) {
            MysSessionState sessionState = new MysSessionState(context);
            MysSyncItem sync = new MysSyncItem(0, sessionState.getSetupState());
            options.add(sync);
        }

        options.add(new OverflowItem(R.id.search, 1, R.string.SEARCH_GUIDE));
        options.add(new OverflowItem(R.id.update, 2, R.string.GUIDE_OPTIONS_UPDATES));

        if (sharing) {
            options.add(new OverflowItem(R.id.share_guide, 3, R.string.SHARE));
        }

        // The my-guides entry is left out of standalone builds.
        if (!Build.isStandalone(context)) {
            options.add(new OverflowItem(R.id.my_guides, 4, R.string.GUIDE_SELECTOR_TITLE));
        }

        return options;
    }

    private boolean optionSet(String key) {
        // Looks up at most one row with this key. A missing row counts as off, and so does any
        // value other than "1".
        GuideOption builtIn = optionDao.queryBuilder()
                .where(GuideOptionDao.Properties.Key.eq(key))
                .limit(1)
                .unique();
        return builtIn != null
                ? builtIn.getValue().equals("1")
                : false;
    }

    public GuideShareable getGuideShareable(long guideId) {

        Guide guide = guideDao.load(guideId);

        return new GuideShareable(context.getResources(), guide);
    }

    /**
     * Sync entry whose title and enabled state are fixed by the setup state passed at
     * construction; they do not change afterwards.
     */
    private static class MysSyncItem extends OverflowItem {
        private final int state;

        // setup states: 2 = complete, 0 = not set up, 1 = syncing, others = setting up
        private static int getMysSyncTitle(int state) {
            return state == 2 ? R.string.SYNC_MY_PLANNER
                 : state == 0 ? R.string.SETUP_MYS_SYNC
                 : state == 1 ? R.string.MYS_SYNCING
                 :              R.string.SETTING_UP;
        }

        private MysSyncItem(int order, int mysSessionState) {
            super(R.id.sync, order, getMysSyncTitle(mysSessionState));
            this.state = mysSessionState;
        }

        @Override protected void alterItem(MenuItem item) {
            // Only the complete (2) and not-set-up (0) states leave the item tappable, so while
            // syncing or setting up it is shown disabled.
            item.setEnabled(state == 2 || state == 0);
        }
    }

    private static class OverflowItem implements MenuViewItem {
        private final int itemId;
        private final int order;
        private final int titleRes;

        private OverflowItem(int itemId, int order, int titleRes) {
            this.itemId = itemId ;
            this.order = order ;
            this.titleRes = titleRes;
        }

        @Override public void add(Menu menu) {
            // An id already in the menu is skipped, so adding the same list twice creates no
            // duplicates and alterItem runs only for newly added items.
            if (menu.findItem(itemId) == null) {
                MenuItem menuItem = menu.add(
                    0,
                    itemId,
                    order,
                    titleRes
                );

                // The item is never shown as an action and always stays in the overflow.
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                alterItem(menuItem);
            }
        }

        /**
         * Hook for subclasses to adjust a newly added item; the base version does nothing.
         */
        protected void alterItem(MenuItem menuItem) {}
    }
}
