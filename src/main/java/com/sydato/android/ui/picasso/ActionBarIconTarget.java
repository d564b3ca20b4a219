/*
 * Lets Picasso put a loaded image into an action bar as its icon; a failed load, or the wait
 * before a load, leaves the current icon as it is.
 */
package com.sydato.android.ui.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Picasso target that sets the loaded image as the action bar's icon.
 */
public class ActionBarIconTarget implements Target {

    private final ActionBar actionBar;

    public ActionBarIconTarget(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The resources of the bar's themed context give the drawable the density that context
        // draws at.
        actionBar.setIcon(new BitmapDrawable(actionBar.getThemedContext().getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
