/*
 * Base activity that sends the action bar's home button to the parent activity through NavUtils.
 * Every other menu item goes to the superclass. Subclasses can override getUpIntent to choose a
 * different parent.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class BaseActivity extends SherlockFragmentActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Reports the item as handled only when a parent intent exists. Otherwise it
                // returns false, leaving the item unconsumed.
                handled = navigateUp();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * NavUtils builds this from the parent activity declared for this activity and returns null
     * when none is declared.
     */
    protected Intent getUpIntent() {
        return NavUtils.getParentActivityIntent(this);
    }

    private boolean navigateUp() {
        Intent upIntent = getUpIntent();
        boolean handled = false;
        // Navigate up to the parent activity when one is known
        if (upIntent != null) {
            NavUtils.navigateUpTo(this, getUpIntent());
            handled = true;
        }

        return handled;
    }
}
