package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.model.ConnectionInSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's connections who attend a session.
 */
public class AttendingConnectionsActivity extends BaseActivity {

    private static final String EXTRA_NAMES = "names";

    public static void start(Context context, List<ConnectionInSession> attendees) {
        ArrayList<String> names = new ArrayList<String>();
        for (ConnectionInSession attendee : attendees) {
            names.add(attendee.getFirstName());
        }
        context.startActivity(new Intent(context, AttendingConnectionsActivity.class).putStringArrayListExtra(EXTRA_NAMES, names));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
            getIntent().getStringArrayListExtra(EXTRA_NAMES)));
        setContentView(list);
    }
}
