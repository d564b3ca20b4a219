package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.view.AttendingConnectionsFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's connections who attend a session.
 */
public class AttendingConnectionsActivity extends BaseActivity {

    private static final String EXTRA_ATTENDEES = "attendees";

    public static void start(Context context, List<ConnectionInSession> attendees) {
        context.startActivity(new Intent(context, AttendingConnectionsActivity.class)
            .putExtra(EXTRA_ATTENDEES, new ArrayList<ConnectionInSession>(attendees)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AttendeesFragment()).commit();
        }
    }

    /** The list of the attending connections that the activity was started with. */
    public static class AttendeesFragment extends Fragment {

        private AttendingConnectionsFragmentView view;

        @Override
        @SuppressWarnings("unchecked")
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = AttendingConnectionsFragmentView.create(this, inflater, container);
            view.update(new ArrayList<PublicUser>((List<ConnectionInSession>)
                getActivity().getIntent().getSerializableExtra(EXTRA_ATTENDEES)));
            return view.getView();
        }

        @Override
        public void onDestroyView() {
            view.unbind();
            super.onDestroyView();
        }
    }
}
