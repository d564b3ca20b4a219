/*
 * Removes a downloaded guide in three steps. Before execution its alarms are cancelled. execute
 * then cancels any running download for the product identifier and deletes the guide bundle.
 * Afterwards a deletion event is posted and the stored attendee state is removed.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.GuideBundle;

public class DeleteGuide extends Task {

    private final String productIdentifier;
    private final int guideId;
    private final Context context;

    public DeleteGuide(String productIdentifier, int guideId, Context context) {
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        new AlarmUpdater(this.context, this.guideId).cancelAll();
    }

    @Override
    protected Void execute() throws Cancelled {
        // Cancelling comes before deleting, so a running download for the same identifier is
        // stopped before the bundle is removed.
        DownloadGuide.cancel(productIdentifier);
        GuideBundle.deleteGuide(productIdentifier, context);
        return null;
    }

    @Override
    protected void onPostExecute() {
        GuideDeleted.post(productIdentifier);
        // Attendee state is keyed by guide id while the bundle is keyed by product identifier, so
        // both values must name the same guide.
        AttendeesState.getInstance(this.guideId, this.context).remove();
    }

}
