package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.model.SmartObservable;

/**
 * Tells its observers that the stored connections changed. The value is the time of the last
 * change; clear() is called when the user signs out, once the stored connections are removed.
 */
public class ConnectionState extends SmartObservable<Long> {

    private static ConnectionState instance;

    /**
     * One instance serves the whole process; it is created on first use and the context is not
     * kept.
     */
    public static synchronized ConnectionState getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionState();
        }
        return instance;
    }

    public void changed() {
        // The value is the wall-clock time, so two changes in the same millisecond carry the same
        // value.
        setData(System.currentTimeMillis());
    }

    public void clear() {
        clearData();
    }
}
