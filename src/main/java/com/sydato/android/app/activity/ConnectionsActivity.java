package com.sydato.android.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.appcore.R;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ConnectionApiImpl;
import com.sydato.android.network.CreateConnectionRequest;
import com.sydato.android.network.DeleteConnectionRequest;
import com.sydato.android.network.EditConnectionRequest;
import com.sydato.android.network.RefreshConnections;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.EditConnectionPersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's connections, active, inbound or outbound as the filter says. Tapping an inbound
 * request accepts it, tapping an active connection renames it; a long press deletes a connection.
 */
public class ConnectionsActivity extends BaseActivity implements SmartObserver<Long> {

    private ConnectionFilterAdapter filters;
    private ArrayAdapter<String> connections;
    private final List<Connection> shown = new ArrayList<Connection>();
    private ConnectionFilterAdapter.FILTER filter = ConnectionFilterAdapter.FILTER.ACTIVE;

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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filter == ConnectionFilterAdapter.FILTER.INBOUND) {
                    shown.get(position).setState("active");
                    RequestQueue.getInstance().queue(CreateConnectionRequest.make(shown.get(position), ConnectionsActivity.this));
                } else if (filter == ConnectionFilterAdapter.FILTER.ACTIVE) {
                    rename(shown.get(position));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RequestQueue.getInstance().queue(DeleteConnectionRequest.make(shown.get(position), ConnectionsActivity.this));
                return true;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filter = ConnectionFilterAdapter.getFilter(position);
                update(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        layout.addView(spinner);
        layout.addView(list);
        setContentView(layout);
        ConnectionState.getInstance(this).addObserver(this);
    }

    private void rename(final Connection connection) {
        final EditText name = new EditText(this);
        name.setText(connection.getName());
        new AlertDialog.Builder(this).setView(name).setNegativeButton(R.string.CANCEL, null)
            .setPositiveButton(R.string.SAVE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    connection.setName(name.getText().toString());
                    EditConnectionData data = new EditConnectionData();
                    data.setConnection(connection);
                    Context context = ConnectionsActivity.this;
                    RequestQueue.getInstance().queue(new EditConnectionRequest(data,
                        new ConnectionApiImpl(ApiUtil.newApi(context), SessionState.getInstance(context).getData()),
                        new EditConnectionPersistence(new GuidebookDatabase(context), ConnectionState.getInstance(context))));
                }
            }).show();
    }

    /** Shows the connections of the chosen filter, again whenever the connections change. */
    @Override
    public void update(Long changed) {
        connections.clear();
        shown.clear();
        shown.addAll(new GuidebookDatabase(this).newAppSession().getConnectionDao().queryBuilder()
                .where(ConnectionDao.Properties.State.eq(filter.name().toLowerCase())).list());
        for (Connection connection : shown) {
            connections.add(connection.getName());
        }
    }

    @Override
    protected void onDestroy() {
        ConnectionState.getInstance(this).deleteObserver(this);
        filters.unbind();
        super.onDestroy();
    }
}
