/*
 * Shows a guide inbox's stored messages and keeps them current through the bus. View creation
 * reads the inbox id, registers for MessagesUpdated, fills the list from the local database, then
 * queues an update from the server; onDestroyView undoes the registration. Each refresh rebuilds
 * the adapter's rows and saves the read flag of every unread message it shows.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.DaoSession;
import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.persistence.GuidebookDatabase;

/**
 * An inbox of a guide (its id in the address's "i", gb://guide/GUIDE_ID/messages?i=INBOX_ID): its
 * messages, newest first; showing them marks them read. The server is asked for new messages when
 * it opens.
 */
public class InboxFragment extends ModuleFragment {

    private ArrayAdapter<String> messages;
    private int inboxId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "i" falls back to "0", so inbox 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        inboxId = Integer.parseInt(getArguments().getString("i", "0"));
        messages = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(messages);
        Bus.register(this);
        // Stored messages are shown at once; a later MessagesUpdated event refreshes the list
        // again.
        refresh();
        UpdateMessages.fromGuideId(getGuide().getGuideId(), inboxId, getActivity()).queue();
        return list;
    }

    @Override
    public void onDestroyView() {
        Bus.unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(MessagesUpdated event) {
        refresh();
    }

    private void refresh() {
        // A new session is opened on each refresh.
        DaoSession session = new GuidebookDatabase(getActivity()).newAppSession();
        messages.clear();
        for (Message message : session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.InboxId.eq(inboxId)).orderDesc(MessageDao.Properties.Id).list()) {
            // Rows show the title alone when the body is null, otherwise the title and body on two
            // lines.
            messages.add(message.getTitle() + (message.getBody() == null ? "" : "\n" + message.getBody()));
            // A null read flag counts as unread, so only messages not already marked true are
            // written back.
            if (!Boolean.TRUE.equals(message.getRead())) {
                message.setRead(true);
                session.getMessageDao().update(message);
            }
        }
    }
}
