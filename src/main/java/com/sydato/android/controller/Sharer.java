package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Shares text through the apps the user chooses.
 */
public class Sharer {

    /** Something to share: the chooser's message, the subject and the text. */
    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();
    }

    private final Context context;

    public Sharer(Context context) {
        this.context = context;
    }

    public void share(Shareable shareable) {
        Intent send = new Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle())
            .putExtra(Intent.EXTRA_TEXT, shareable.getContent());
        // The chooser shows every time, with the share message as its title, even when the user
        // has a default app.
        context.startActivity(Intent.createChooser(send, shareable.getShareMessage()));
    }
}
