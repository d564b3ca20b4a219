/*
 * Keeps one process-wide, sorted set of guides, built from the guide bundle directories on disk
 * and then kept current by EventBus events. initialize(Context) must run before get() returns an
 * instance. It replaces the previous set and moves the event registration to the new one. While a
 * guide downloads, a GuideDownloading entry stands in for it and takes size and progress updates
 * until completion swaps in the real guide or failure, cancel or delete removes it. Changes post
 * GuideSetUpdated; reads are synchronized and walk the set in comparator order.
 */
package com.sydato.android.util;

import android.content.Context;
import android.util.Log;

import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.network.DownloadGuide;
import com.sydato.android.network.RefreshAttendees;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideSetProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class GuideSet
    implements Iterable<Guide>, GuideSetProvider
{

    /**
     * Null until one of the initialize methods runs.
     */
    private static GuideSet guideSet;

    /**
     * Guides whose names differ only by case are told apart by product identifier, so the TreeSet
     * keeps both.
     */
    Comparator<Guide> guideComparator = new Comparator<Guide>() {

        public int compare(Guide lhs, Guide rhs) {
            int result = lhs.getName().compareToIgnoreCase(rhs.getName());
            // Example: "Alpha" and "alpha" tie on name, so their product identifiers decide the
            // order. Two guides equal in both compare as 0, and the TreeSet keeps only the one
            // added first.
            return result != 0 ? result : lhs.getProductIdentifier().compareTo(rhs.getProductIdentifier());
        }

    };

    private final Context context;

    private final SortedSet<Guide> guides;

    /**
     * Builds a set with no context and registers it for no events. The attendee, alarm and to-do
     * steps in the save-complete handler are skipped when it does get events.
     */
    public static void initialize(SortedSet<Guide> guides) {
        guideSet = new GuideSet(guides);
    }

    public static void initialize(Context context) {
        // The old instance is unregistered first so it stops reacting to download events once
        // replaced.
        if (guideSet != null) EventBus.getDefault().unregister(guideSet);
        guideSet = new GuideSet(context);
        EventBus.getDefault().register(guideSet);
        TodoUtil.createTodoListIfNull(context, false);
        new GuideSetUpdated().post();
    }

    public static GuideSet get() {
        return guideSet;
    }

    private GuideSet(Context context) {
        this.context = context;
        guides = new TreeSet<Guide>(guideComparator);
        // Non-directory entries are skipped. Only valid bundles become guides, and each one queues
        // an attendee refresh and updates its alarms while loading.
        for (File directory : GuideBundle.getGuideBundleDirectories(context)) {
            if (!directory.isDirectory()) continue;
            GuideSummary summary = new GuideSummary(directory.getName(), context);
            GuideBundle bundle = GuideBundleFactory.get(summary.productIdentifier, context);
            if (bundle != null && !(bundle instanceof InvalidGuideBundle)) {
                Guide guide = new Guide(bundle, summary);
                guides.add(guide);
                RefreshAttendees.queue(guide, context);
                AlarmUpdater alarmUpdater = new AlarmUpdater(context, new GuideGuideProvider(guide));
                alarmUpdater.update();
            }
        }
    }

    private GuideSet(SortedSet<Guide> guides) {
        this.guides = guides;
        this.context = null;
    }

    public void onEventMainThread(GuideSaveStarted event) {
        GuideDownloading guideDownloading = new GuideDownloading(event.productIdentifier,
                event.guideId, event.name);
        // Any entry with the same product identifier is removed first (posting an update), then
        // the downloading entry is added (posting again).
        remove(event.productIdentifier);
        add(guideDownloading);
    }

    public void onEventMainThread(GuideSaveFailed event) {
        remove(event.productIdentifier);
    }

    public void onEventMainThread(GuideSaveComplete event) {
        // The removal posts nothing because add posts right after, so the swap yields one update
        // event.
        remove(event.guide.getProductIdentifier(), false);
        add(event.guide);
        if (context != null) {
            RefreshAttendees.queue(event.guide, context);
            AlarmUpdater alarmUpdater = new AlarmUpdater(context, new GuideGuideProvider(event.guide));
            alarmUpdater.update();
            TodoUtil.createTodoListIfNull(context, true);
        }
    }

    public void onEventMainThread(GuideSizeReceived event) {
        Log.e("test", "received size: " + event.size);
        Guide guide = get(event.productIdentifier);
        // Size and progress apply only while the entry is still a downloading placeholder. Once
        // the real guide is in place these events are ignored.
        if (guide instanceof GuideDownloading) {
            ((GuideDownloading)guide).setSize(event.size);
        }
    }

    public void onEventMainThread(GuideSaveProgress event) {
        Guide guide = get(event.productIdentifier);
        if (guide instanceof GuideDownloading) {
            ((GuideDownloading)guide).setDownloaded(event.downloaded);
        }
    }

    public void onEventMainThread(DownloadGuide.Cancelled event) {
        remove(event.productIdentifier);
    }

    public void onEventMainThread(GuideDeleted event) {
        remove(event.productIdentifier);
    }

    public synchronized boolean contains(int guideId) {
        for (int ii = 0; ii < size(); ii++) {
            // Each get(ii) walks the set from the start.
            Guide guide = get(ii);
            if (guideId == guide.getGuideId()) {
                return true;
            }
        }
        return false;
    }

    public synchronized int size() {
        return guides.size();
    }

    public synchronized Guide get(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= guides.size()) {
            return null;
        }

        java.util.Iterator<Guide> iter = iterator();
        for (int ii = 0; ii < position; ii++) {
            iter.next();
        }

        return iter.next();
    }

    @Override
    public synchronized Guide get(String productIdentifier) {
        if (productIdentifier == null) return null;
        for (Guide guide : this) {
            if (productIdentifier.equals(guide.getProductIdentifier())) {
                return guide;
            }
        }
        return null;
    }

    public synchronized Guide getDownloadedWithId(int guideId) {
        // -1 means no id. Placeholders are skipped, and the int is compared to the summary's
        // string id, e.g. 17 matches "17".
        if (guideId == -1) return null;
        for (Guide guide : this) {
            if (!(guide instanceof GuideDownloading) &&
                    String.valueOf(guideId).equals(guide.getSummary().id)) {
                return guide;
            }
        }
        return null;
    }

    private synchronized void add(Guide guide) {
        guides.add(guide);
        new GuideSetUpdated().post();
    }

    private void remove(String productIdentifier) {
        remove(productIdentifier, true);
    }

    /**
     * Removes only the first matching entry. An update is posted only if something was removed and
     * notify is true.
     */
    private synchronized void remove(String productIdentifier, boolean notify) {
        java.util.Iterator<Guide> iter = guides.iterator();
        while (iter.hasNext()) {
            Guide guide = iter.next();
            if (productIdentifier.equals(guide.getProductIdentifier())) {
                iter.remove();
                if (notify) new GuideSetUpdated().post();
                return;
            }
        }
    }

    @Override
    public java.util.Iterator<Guide> iterator() {
        return new Iterator();
    }

    // Read-only iterator over the guides
    private class Iterator implements java.util.Iterator<Guide> {

        private java.util.Iterator<Guide> iter;

        private Iterator() {
            iter = guides.iterator();
        }

        @Override
        public boolean hasNext() {
            return iter.hasNext();
        }

        @Override
        public Guide next() {
            return iter.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

}
