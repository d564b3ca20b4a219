package com.sydato.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ContainerController;

/**
 * The home of one guide, named by GuideParams in the intent: its drawer with header and menu, and
 * the module of the current menu item. The controller and views hear the activity's callbacks
 * through an ActivityDelegate.Observable.
 */
public class ContainerActivity extends BaseActivity {

    private final ActivityDelegate.Observable observable = new ActivityDelegate.Observable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        new ContainerController(this, observable);
        observable.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        observable.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        observable.onResume();
    }

    @Override
    protected void onPause() {
        observable.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        observable.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!observable.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!observable.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return observable.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        observable.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        observable.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }
}
