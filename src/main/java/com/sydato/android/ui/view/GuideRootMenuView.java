/*
 * Builds the guide screen's options menu and handles its items through an ActivityDelegate
 * observer registered in the constructor. Menu contents come from GuideRootMenuPresenter.
 * Selections start an update, share the guide, open search, sync, or return to the guide list.
 * refresh invalidates the menu so that onCreateOptionsMenu runs again with fresh presenter items.
 */
package com.sydato.android.ui.view;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.activity.ActivityDelegate;
import com.sydato.android.app.activity.MainActivity;
import com.sydato.android.app.activity.SearchableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.MysSyncer;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.model.GuideShareable;
import com.sydato.android.model.MenuViewItem;
import com.sydato.android.presenter.GuideRootMenuPresenter;
import com.sydato.android.util.GuideSet;

public class GuideRootMenuView {
    /**
     * The anonymous observer reads presenter, activity, guideId and mysSyncer only when its
     * callbacks run, which is after the constructor has assigned them and registered it.
     */
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        @Override
        public void onCreateOptionsMenu(Menu menu) {
            // Each MenuViewItem adds itself to the menu, so the menu's order and contents follow
            // the presenter's list.
            for (MenuViewItem item : presenter.getMenuViewItems()) {
                item.add(menu);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.update) {
                // A user-chosen update, as opposed to the implicit one GuideUpdateView starts on
                // refresh.
                new GuideActivityUpdater(activity, guideId).updateExplicit();
            } else if (item.getItemId() == R.id.share_guide) {
                GuideShareable shareable = presenter.getGuideShareable(guideId);
                new Sharer(activity).share(shareable);
            } else if (item.getItemId() == R.id.search) {
                SearchableActivity.start(activity, guideId);
            } else if (item.getItemId() == R.id.sync) {
                mysSyncer.sync();
            } else if (item.getItemId() == R.id.my_guides) {
                // The current activity is finished before MainActivity is started from it.
                activity.finish();
                MainActivity.start(activity);
            } else {
                // Unknown ids fall through to the default handler, whose result is returned
                // instead of true.
                return super.onOptionsItemSelected(item);
            }

            return true;
        }
    };

    private final GuideRootMenuPresenter presenter;
    private final SherlockFragmentActivity activity;
    private final long guideId;
    private final MysSyncer mysSyncer;

    public GuideRootMenuView(long guideId, GuideRootMenuPresenter presenter, ActivityDelegate.Observable observable, SherlockFragmentActivity activity) {
        this.guideId = guideId;
        this.presenter = presenter;
        this.activity = activity;
        // One syncer per view, tied to this guide.
        this.mysSyncer = new MysSyncer(activity, guideId);
        observable.register(activityDelegate);
    }

    public void refresh() {
        activity.supportInvalidateOptionsMenu();
    }

    public static class Factory {
        public GuideRootMenuView build(SherlockFragmentActivity activity, ActivityDelegate.Observable observable, long guideId) {
            // Looks up the downloaded guide by its id narrowed to int and opens that guide's
            // database session for the presenter, so the guide must already be downloaded.
            DaoSession guideSession = GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(activity).getSession();
            GuideRootMenuPresenter presenter = new GuideRootMenuPresenter(activity, guideSession);
            return new GuideRootMenuView(guideId, presenter, observable, activity);
        }
    }
}
