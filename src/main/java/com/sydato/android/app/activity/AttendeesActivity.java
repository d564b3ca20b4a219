package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.Connection;
import com.sydato.android.app.fragment.GuideFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.model.Action;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.CreateConnectionRequest;
import com.sydato.android.network.RefreshAttendees;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.adapter.PublicUserAdapter;
import com.sydato.android.ui.view.ConnectionsFragmentView;
import com.sydato.android.util.Guide;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The attendees of a guide: the signed-in user checks in or out from the menu and asks other
 * attendees to connect.
 */
public class AttendeesActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new Provider();
    }

    public static class Provider extends FragmentResolver.BaseProvider {
        @Override
        protected Fragment makeFragment() {
            return new AttendeesFragment();
        }
    }

    public static class AttendeesFragment extends GuideFragment
            implements SmartObserver<Long>, PublicUserAdapter.Listener<PublicUser> {

        private ConnectionsFragmentView view;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = new ConnectionsFragmentView(this, inflater.inflate(R.layout.fragment_connections, container, false));
            view.setListener(this);
            return view.getView();
        }

        @Override
        protected void init(Guide guide) {
            ConnectionState.getInstance(getActivity()).addObserver(this);
            EventBus.getDefault().register(this);
            update(null);
            if (SessionState.getInstance(getActivity()).getData() != null) {
                new CheckInRequest.GetAttendance(getActivity(), guide.getGuideId()).execute(getActivity());
            }
            RefreshAttendees.queue(guide, getActivity());
        }

        public void onEventMainThread(AttendeesState state) {
            update(null);
            getActivity().supportInvalidateOptionsMenu();
        }

        /** Shows the attendees as last fetched, again when the user's connections change. */
        @Override
        public void update(Long changed) {
            view.update(new ArrayList<PublicUser>(
                AttendeesState.getInstance(getGuide().getGuideId(), getActivity()).getAttendees()));
        }

        @Override
        public void onAction(Action action, PublicUser user) {
            Connection connection = new Connection(null, user.getId(), user.getName(), "outbound", null,
                "{\"guideId\":" + getGuide().getGuideId() + "}", System.currentTimeMillis());
            RequestQueue.getInstance().queue(CreateConnectionRequest.make(connection, getActivity()));
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            if (SessionState.getInstance(getActivity()).getData() != null) {
                boolean attending = CurrentUserAttendingEvents.getInstance(getActivity()).isAttending(getGuide().getGuideId());
                menu.add(0, R.id.check_in, 0, attending ? R.string.CHECK_OUT : R.string.CHECK_IN);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.check_in) {
                int guideId = getGuide().getGuideId();
                RequestQueue.getInstance().queue(new CheckInRequest.SetAttendance(getActivity(), guideId,
                    !CurrentUserAttendingEvents.getInstance(getActivity()).isAttending(guideId)));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onDestroyView() {
            EventBus.getDefault().unregister(this);
            ConnectionState.getInstance(getActivity()).deleteObserver(this);
            view.unbind();
            super.onDestroyView();
        }
    }
}
