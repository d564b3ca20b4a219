/*
 * Base class for drop-down popups anchored to a view. Tapping the anchor shows a PopupWindow below
 * it, whose content is the layout each subclass names in getPopupResource. The window takes focus
 * and closes when the user touches outside it.
 */
package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class PopupView implements View.OnClickListener {
    protected final PopupWindow popup;
    protected final View container;
    private final View anchor;

    @Override
    public void onClick(View v) {
        popup.showAsDropDown(anchor);
    }
    protected abstract int getPopupResource();

    public PopupView(View anchor) {
        anchor.setOnClickListener(this);
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        // getPopupResource is called from this constructor, before any subclass constructor body
        // runs, so it must not depend on subclass fields.
        this.container = inflater.inflate(getPopupResource(), null);
        this.popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touch setting below can dismiss the
        // window.
        this.popup.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem()));
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);
        this.anchor = anchor;
    }
}
