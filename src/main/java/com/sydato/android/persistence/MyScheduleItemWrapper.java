package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.MyScheduleItem;

/**
 * Edits a stored my-schedule item. The "NoSync" setters store the change, stamped as edited, and
 * leave sending it to the caller's next sync.
 */
public class MyScheduleItemWrapper {

    private final Context context;
    private final MyScheduleItem item;

    public MyScheduleItemWrapper(Context context, MyScheduleItem item) {
        this.context = context;
        this.item = item;
    }

    public void setHiddenNoSync(boolean hidden) {
        item.setHidden(hidden);
        save();
    }

    public void setMinutesPriorNoSync(int minutes) {
        // The minutes are widened to long for the prior field.
        item.setPrior((long) minutes);
        save();
    }

    /**
     * Stamps the edit time so the next sync picks up the change. insertOrReplace also stores an
     * item that is not in the table yet.
     */
    private void save() {
        item.setEdited(System.currentTimeMillis());
        new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().insertOrReplace(item);
    }
}
