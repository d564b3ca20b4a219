package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.appcore.R;

/**
 * The view of a screen that saves a guide: while saving, a progress view. Its methods may be
 * called from any thread.
 */
public class SaveGuideFragmentView {

    protected final View container;

    public SaveGuideFragmentView(View container, boolean isSaving) {
        this.container = container;
        if (isSaving) {
            showSaving();
        }
    }

    public void showSaving() {
        show(R.id.progress);
    }

    /** Shows the part with the given id and hides the others. */
    protected void show(final int id) {
        // Posting runs the change on the view's thread, which is what lets any thread call this;
        // the parts change later, not before return.
        container.post(new Runnable() {
            @Override
            public void run() {
                // All three parts must exist in the container, or findViewById gives null here.
                for (int part : new int[] {R.id.loading, R.id.progress, R.id.content}) {
                    container.findViewById(part).setVisibility(part == id ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
