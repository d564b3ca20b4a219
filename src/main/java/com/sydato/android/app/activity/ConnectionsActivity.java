package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

/**
 * The user's connections, active, inbound or outbound as the filter says.
 */
public class ConnectionsActivity extends BaseActivity {

    private ConnectionFilterAdapter filters;
    private ArrayAdapter<String> connections;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConnectionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RefreshConnections.queue(this);
        if (CurrentUserState.getUserId(this) != null) {
            CardTutorial.start(this);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner spinner = new Spinner(this);
        filters = new ConnectionFilterAdapter(this);
        spinner.setAdapter(filters);
        connections = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(connections);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                show(ConnectionFilterAdapter.getFilter(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        layout.addView(spinner);
        layout.addView(list);
        setContentView(layout);
    }

    private void show(ConnectionFilterAdapter.FILTER filter) {
        connections.clear();
        for (Connection connection : new GuidebookDatabase(this).newAppSession().getConnectionDao().queryBuilder()
                .where(ConnectionDao.Properties.State.eq(filter.name().toLowerCase())).list()) {
            connections.add(connection.getName());
        }
    }

    @Override
    protected void onDestroy() {
        filters.unbind();
        super.onDestroy();
    }
}
