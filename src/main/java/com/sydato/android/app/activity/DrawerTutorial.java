package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.util.Util;

/**
 * Shows once how the guide's menu opens from the left; the caller then opens the drawer.
 */
public class DrawerTutorial extends Activity {

    public static void start(int requestCode, Activity activity) {
        if (Util.doOnce("DRAWER_TUTORIAL", activity)) {
            activity.startActivityForResult(new Intent(activity, DrawerTutorial.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_tutorial);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
