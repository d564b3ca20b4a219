/*
 * Base for guide screens. On attach it reads the Guide from the arguments, opens its database
 * session, and subscribes to the guide's session-change broadcast and to the shared SessionState,
 * and onDetach undoes both. onActivityCreated builds the Sharer, calls the init hook for
 * subclasses and turns on the options menu. The share, search, share-guide and planner-sync items
 * are added and dispatched here. Subclasses provide share content by overriding getShareable. A
 * sync tapped before login is queued and finished by SessionListener once session data arrives.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.activity.SearchableActivity;
import com.sydato.android.app.dialog.AuthenticationDialog;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.Guide;

public class GuideFragment extends SherlockFragment implements MessageListener {
    
    /**
     * Created in onActivityCreated, so it is null before then.
     */
    private Sharer sharer;
    private GuideDatabase db;
    protected DaoSession session;
    private Guide guide;
    private BroadcastMessageManager messageManager;
    private final SessionListener sessionListener = new SessionListener();
    
    /**
     * Set when sync is tapped with no session data, and cleared by SessionListener when it opens
     * the setup dialog.
     */
    private boolean queueMysSyncSetup = false;
    
    // Refresh the actionBar when session state changes
    @Override
    public void onMessage() {
        // Invalidating makes onCreateOptionsMenu run again, so the sync item's label and enabled
        // state follow the new setup state.
        getActivity().supportInvalidateOptionsMenu();
    }

    public Guide getGuide() {
        return guide;
    }

    /**
     * Returns the host activity, which is null while detached.
     */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        // The guide must be read before the database is opened and before the listener key is
        // built, because both depend on it.
        super.onAttach(activity);
        GuideParams params = new GuideParams(getArguments());
        guide = params.getGuide();
        db = guide.getDatabase(activity);
        session = db.getSession();
        
        messageManager = new BroadcastMessageManager(activity);
        messageManager.registerListener(MysSessionState.makeChangeEventKey(guide.getGuideId()), this);
        SessionState.getInstance(activity).addObserver(sessionListener);
    }
    
    @Override
    public void onDetach() {
        // Rebuilds the same key from the same guide id so that the exact registration made in
        // onAttach is removed.
        messageManager.unregisterListener(MysSessionState.makeChangeEventKey(guide.getGuideId()), this);
        SessionState.getInstance(getActivity()).deleteObserver(sessionListener);
        super.onDetach();
    }
    

    /**
     * Called once per onActivityCreated, after the Sharer exists, with the guide read in onAttach.
     */
    protected void init(Guide guide) {
        // default empty implementation
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Each handler returns true, except onShareClick, which returns false when there is no
        // Shareable so the item counts as unhandled.
        return itemId == R.id.sync ? onSyncClicked() : 
            itemId == R.id.share ? onShareClick() : 
            itemId == R.id.search ? onSearchClick() :
            itemId == R.id.share_guide ? onShareGuideClicked() : 
            super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Orders: sync 0 leads the overflow, then search 100 and share guide 102 in the overflow.
        // Share 101 is always shown as an action.
        addShareButton(menu);
        addSearchButton(menu);
        addGuideShareButton(menu);
        addMysSyncButton(menu);        
    }
    
    /**
     * Null means addShareButton skips the share item and onShareClick reports it unhandled.
     */
    protected Sharer.Shareable getShareable() {
        // default implementation is an empty one.
        return null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharer = new Sharer(getActivity());
        init(guide);
        setHasOptionsMenu(true);
    }
    
    
    /**
     * Links to the path /guide/<guideId>/ on the host from app_host_http. For example, guide 42
     * gives path /guide/42/.
     */
    private class GuideShareable implements Sharer.Shareable {
        
        @Override public String getShareMessage() {
            return getString(R.string.SHARE_MESSAGE_CHOOSER, getGuide().getName());
        }
        
        @Override
        public String getTitle() {
            return getString(R.string.SHARE_MSG_TITLE, getGuide().getName());
        }
        
        @Override
        public String getContent() {
            String theMobileApp = getString(R.string.APP_NAME_PHRASE, getString(R.string.app_name));
            String url = String.format("http://%s/guide/%d/", getString(R.string.app_host_http), getGuide().getGuideId());
            return getString(R.string.SMS_SHARE_MSG, theMobileApp, getGuide().getName(), url);
        }
    }
    
    
    // ********************* Mys**************************
    private void addMysSyncButton(Menu menu) {
        // Added only when the guide summary enables syncing and the item is not already present.
        // State 1 gives a disabled MYS_SYNCING label, and any value other than 0, 1 or 2 gives a
        // disabled SETTING_UP label.
        if (menu.findItem(R.id.sync) == null && getGuide().getSummary().mysSyncing) {
            int canSyncState = new MysSessionState(getActivity()).getSetupState();
            
            // setup states: 2 = ready to sync, 0 = not set up, 1 = syncing
            int labelId;
            final boolean enabled;
            if (canSyncState == 2) {
                labelId = R.string.SYNC_MY_PLANNER;
                enabled = true;
            } else if (canSyncState == 0) {
                labelId = R.string.SETUP_MYS_SYNC;
                enabled = true;
            } else if (canSyncState == 1) {
                labelId = R.string.MYS_SYNCING;
                enabled = false;
            }  else {
                labelId = R.string.SETTING_UP;
                enabled = false;
            }
            
            MenuItem item = menu.add(0, R.id.sync, 0, labelId);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            item.setEnabled(enabled);
        }
    }

    private boolean onSyncClicked() {
        // Login is checked before the setup state. With no session data, setup is queued and the
        // login prompt shown whatever the state. States other than 0 and 2 do nothing but still
        // return true.
        MysSessionState mSessionState = new MysSessionState(getActivity());
        int canSyncState  = mSessionState.getSetupState();  
        
        if (SessionState.getInstance(getActivity()).getData() == null) {
            this.queueMysSyncSetup  = true;
            LoginPrompt.start(R.string.LOGIN_PROMPT_MYS, getActivity());
        } else if (canSyncState == 2) {
            ExternalSyncer.syncExternal(getGuide().getGuideId(), "MapYourShow", getActivity());
        } else if (canSyncState == 0) {
            AuthenticationDialog.start(getGuide().getGuideId(), getActivity());
        }
        return true;
    }
    
    private boolean onShareClick() {
        if (getShareable() == null) {
            return false;
        }
        sharer.share(getShareable());
        return true;
    }
    
    private boolean onSearchClick() {
        Intent searchIntent = new Intent(getActivity(), SearchableActivity.class);
        // The search activity receives the product identifier under the "prodIdent" key.
        searchIntent.putExtra("prodIdent", getGuide().getProductIdentifier());
        startActivity(searchIntent);
        return true;
    }
    
    private boolean onShareGuideClicked() {
        sharer.share(new GuideShareable());
        return true;
    }
    
    private void addSearchButton(Menu menu) {
        if (menu.findItem(R.id.search) == null) {
            menu.add(0, R.id.search, 100, R.string.SEARCH_GUIDE)
                    .setIcon(R.drawable.ic_action_search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
    
    private void addShareButton(Menu menu) {
        // don't add the button if the guide has disabled sharing
        if (Boolean.TRUE.equals(getGuide().getSummary().sharing) && getShareable() != null) {
            menu.add(0, R.id.share, 101, R.string.SHARE)
                    .setIcon(R.drawable.ic_action_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
    
    private void addGuideShareButton(Menu menu) {
        if (Boolean.TRUE.equals(getGuide().getSummary().sharing) && 
                (menu.findItem(R.id.share_guide) == null)) {
            menu.add(0, R.id.share_guide, 102, R.string.SHARE_GUIDE)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            
        }
    }
    
    // listens for session state post-login, 
    // then initiates a setup-sync dialog
    private class SessionListener implements SmartObserver<String> {
        @Override
        public void update(String data) {
            // queueMysSyncSetup is cleared once the dialog opens, so later session updates don't
            // open it again.
            if (!TextUtils.isEmpty(data) && queueMysSyncSetup) {
                queueMysSyncSetup = false;
                AuthenticationDialog.start(getGuide().getGuideId(), getActivity());
            }
        }
    }

}
