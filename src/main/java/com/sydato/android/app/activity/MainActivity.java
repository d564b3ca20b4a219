/*
 * Main screen holding MyGuidesFragment, with an About item in the options menu.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.fragment.MyGuidesFragment;
import com.sydato.android.appcore.R;

/**
 * The main screen: the guides on the device.
 */
public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation, since the fragment manager restores the fragment after a
        // recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.content, new MyGuidesFragment())
                .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // About sits only in the overflow menu.
        menu.add(0, R.id.info_mid, 0, R.string.ABOUT).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info_mid) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        // Every other item is left to BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
