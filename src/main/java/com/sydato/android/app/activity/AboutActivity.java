/*
 * Shows the app version and links to the license, terms, privacy pages and external contact
 * channels. Version text comes from the package manager. A hidden counter on the version label
 * opens a diagnostics screen after repeated taps. The remaining public methods take a View, the
 * signature Android requires for click handlers named in a layout's onClick attribute.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.util.Util;

public class AboutActivity extends Activity {

    Context context;

    /**
     * Counts taps on the version label. It lives only in this instance, so it starts again at 0
     * whenever the activity is recreated.
     */
    private int diagnosticsClickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        context = getApplicationContext();


        // Remains null if the package lookup fails, in which case the version label shows no text.
        String versionNum = null;
        try {
            versionNum = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        TextView versionNumber = (TextView) findViewById(R.id.versionNumber);
        versionNumber.setText(versionNum);

        Bundle extras = getIntent().getExtras();
        // An optional "title" extra in the launching intent replaces the default screen title.
        if (extras != null && extras.containsKey("title")) {
            setTitle(extras.getString("title"));
        }

        versionNumber.setOnClickListener(diagnosticsClickListener);

        TextView licenseView = (TextView) findViewById(R.id.license);
        licenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen is resolved by class name at run time. If the class is missing,
                // the exception is only printed and nothing opens.
                String activityName = "com.sydato.android.app.activity.WebActivity";
                try {
                    Intent i = new Intent(v.getContext(), Class.forName(activityName));
                    // The "dataSource" extra carries the URL the web screen loads.
                    i.putExtra("dataSource", "http://www.apache.org/licenses/LICENSE-2.0.html");
                    startActivity(i);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the license link, these two refer to WebActivity directly and take their
                // URLs from string resources.
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("dataSource", getString(R.string.url_terms));
                startActivity(intent);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("dataSource", getString(R.string.url_privacy));
                startActivity(intent);
            }
        });

    }

    public void twitterClick(View v) {
        Log.d("ExampleApp", "Twitter Button Click!" );
        Uri uri = Uri.parse("http://mobile.twitter.com/exampleapp");
        Intent i = new Intent(Intent.ACTION_VIEW, uri );
        startActivity( i );
    }

    /**
     * Opens the page in the in-app web screen. If that class cannot be found, the user sees a "not
     * supported" toast instead.
     */
    public void fbClick(View v) {
            Log.d("ExampleApp", "FB Button Click!" );

            try {
                String activityName = "com.sydato.android.app.activity.WebActivity";
                Log.d("ExampleApp", "Launching activity: " + activityName );
                Intent i = new Intent(v.getContext(), Class.forName(activityName));
                i.putExtra("dataSource", "http://www.facebook.com/exampleapp" );
                startActivity(i);
            } catch (ClassNotFoundException e) {
                Toast.makeText(getApplicationContext(), Build.getStringModNotSupported(this), Toast.LENGTH_LONG).show();
            }
    }

    public void emailClick(View v) {
        // A text/plain ACTION_SEND shown through a chooser lets the user pick which mail or
        // messaging app handles it.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" } );
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@company.example" } );
        startActivity(Intent.createChooser(emailIntent, getString(R.string.SHARE_SEND_MAIL)));
    }

    public void phoneClick(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no
        // call permission is needed.
        if (Util.hasTelephony(context)) {
            // Use the Tel: URI scheme if this device has a phone
            String url = "tel:5555550100";
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        } else {
            // Alert the user if this device cannot place calls
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.SHARE_NO_PHONE), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void websiteClick(View v) {
        // Opened with ACTION_VIEW, so whatever app handles web links shows the page outside this
        // app.
        String url = "http://www.company.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void registerClick(View v) {
        // Same external-view handling as websiteClick.
        String url = "http://m.company.example/sign-up/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * The first seven taps raise the count from 0 to 7. The eighth tap sees 7, resets the count
     * and opens diagnostics, so every eighth tap opens it.
     */
    private View.OnClickListener diagnosticsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (diagnosticsClickCount == 7) {
                diagnosticsClickCount = 0;
                Intent intent = new Intent(context, DiagnosticsActivity.class);
                startActivity(intent);
            } else {
                diagnosticsClickCount++;
            }
        }
    };
}
