/*
 * Fetches inbox messages for a guide from a server and stores the ones the local database doesn't
 * hold yet, then posts a MessagesUpdated event. onPreExecute opens the database and message DAO.
 * execute builds the request URL from the product identifier, the inbox id and the highest stored
 * message id, downloads and parses a JSON array, and inserts each unknown message. Instances come
 * only from the two factories; fromGuideId first resolves the downloaded guide's product
 * identifier.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateMessages extends Task  {

    private final int inboxId;
    /**
     * db and messageDao are set in onPreExecute and are null before it, so execute and getMinId
     * rely on onPreExecute having run.
     */
    private GuidebookDatabase db;
    private MessageDao messageDao;
    private final Context context;
    private final String productIdentifier;

    public static UpdateMessages fromGuideId(int guideId, int inboxId, Context context) {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        if (guide == null) {
            // Unchecked exception, thrown to the caller when no downloaded guide has this id.
            throw new GuideNotFoundException(guideId);
        }
        return fromProductIdentifier(guide.getProductIdentifier(), inboxId, context);
    }

    public static UpdateMessages fromProductIdentifier(String productIdentifier, int inboxId, Context context) {
        return new UpdateMessages(productIdentifier, inboxId, context);
    }

    private UpdateMessages(String productIdentifier, int inboxId, Context context) {
        this.productIdentifier = productIdentifier;
        this.inboxId = inboxId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        db = new GuidebookDatabase(context);
        messageDao = db.newAppSession().getMessageDao();
    }

    @Override
    protected Object execute() throws Task.Cancelled {
        // A network or parse failure yields an empty array, so the loop stores nothing.
        JSONArray json = getMessageFromGears();

        for (int i = 0; i < json.length(); i++) {
            Message message = Message.fromJson(json.optJSONObject(i));
            // The check goes by id: a message already stored, or repeated in the response, is
            // skipped rather than replaced.
            Message existing = messageDao.load(message.getId());

            if (existing == null) {
                try {
                    messageDao.insert(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute() {
        // The event is posted even when nothing was inserted or the download failed.
        new MessagesUpdated().post();
    }

    private JSONArray getMessageFromGears() {
        JSONArray result;
        try {
            URL url = makeMessageRequestUrl();
            URLConnection urlConnection = url.openConnection();
            ApiUtils.setHeaders(urlConnection, context);
            // try-with-resources closes the stream even when reading or parsing throws.
            try (InputStream inputStream = urlConnection.getInputStream()) {
                String inputString = IOUtils.toString(inputStream);
                result = new JSONArray(inputString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            result = new JSONArray();
        }

        return result;
    }

    private long getMinId() {
        // Descending order by id with limit 1 returns the newest stored message of this inbox
        // only.
        List<Message> latestList = messageDao.queryBuilder()
                .where(MessageDao.Properties.InboxId.eq(inboxId))
                .limit(1)
                .orderDesc(MessageDao.Properties.Id)
                .list();

        Message latestMessage = (latestList.size() == 0) ? null : latestList.get(0);
        // Yields -1 when this inbox has no stored messages, for example on the first sync.
        return latestMessage == null ? -1 : latestMessage.getId();
    }

    private URL makeMessageRequestUrl() {
        try {
            // The url_inbox format receives, in order, the product identifier, the inbox id and
            // the value from getMinId.
            String urlString = context.getString(R.string.url_inbox, productIdentifier, inboxId, getMinId());
            return new URL(urlString);
        } catch (MalformedURLException e) {
            // The checked exception is wrapped as unchecked, and getMessageFromGears doesn't catch
            // it, so a bad URL propagates out of execute.
            throw new RuntimeException(e);
        }
    }

    public static class GuideNotFoundException extends RuntimeException {

        public GuideNotFoundException(int guideId) {
            super("guide " + guideId + " not found.");
        }

    }

}
