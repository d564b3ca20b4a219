/*
 * Overlays a progress bar on a window's content frame. show() inflates it into the content view,
 * setProgress() updates it only while shown, and hide() removes it and clears both fields so that
 * later calls are ignored.
 */
package com.sydato.android.ui.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.sydato.android.appcore.R;

public class UpdateProgressBar {
    private ViewGroup container;
    private ProgressBar progress;

    public void show(Window window) {
        container = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        progress = (ProgressBar) LayoutInflater
            .from(container.getContext())
            .inflate(R.layout.view_update_progress_bar, container, false);
        container.addView(progress);
    }

    public void hide() {
        if (container != null) {
            container.removeView(progress);
            container = null;
            progress = null;
        }
    }

    public void setProgress(int current, int total) {
        if (progress != null) {
            // Max is set before progress so the value is measured against the new total.
            progress.setMax(total);
            progress.setProgress(current);
        }
    }
}
