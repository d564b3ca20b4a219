/*
 * The handler on the main looper runs the delayed callback on the UI thread, whichever thread
 * built the watcher.
 */
package com.sydato.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hears a text only once its edits pause for the given milliseconds.
 */
public abstract class DelayedTextWatcher implements TextWatcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private Runnable pending;

    public DelayedTextWatcher(long delay) {
        this.delay = delay;
    }

    public abstract void afterTextChangedDelayed(Editable s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Cancels the call queued by the previous edit: with a delay of 300 and edits at 0, 100
        // and 250 ms, one call runs, at 550 ms.
        handler.removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                afterTextChangedDelayed(s);
            }
        };
        handler.postDelayed(pending, delay);
    }
}
