/*
 * Shows or hides a back button for a DefaultFolderItem. setBack posts the item to the container's
 * message queue. When the post runs, a non-null item is bound to the indicator, text and
 * background, and the button is shown and enabled; a null item hides and disables it. The
 * three-state active field (null before the first item) makes the first change happen without
 * animation and skips repeated changes to the same state. The subclasses chosen by create supply
 * update, which does the actual showing or hiding, and setOffset.
 */
package com.sydato.android.folderview.view;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.folderview.R;
import com.sydato.android.folderview.model.DefaultFolderItem;

public abstract class DefaultBackItemView<T> {
    protected final View container;

    private final ImageView leftIndicatorView;
    private final TextView textView;
    /**
     * Null until the first posted setBack runs; after that, true while the button is shown and
     * false while it is hidden.
     */
    private Boolean active;

    public static <T> DefaultBackItemView<T> create(View container) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                new DefaultBackItemViewGingerbread<T>(container) :
                new DefaultBackItemViewHoneycomb<T>(container);
    }

    public void setBack(DefaultFolderItem<T> back) {
        // Posting moves the binding to a later pass of the container's message queue, and posts
        // run in the order the calls were made.
        container.post(new Set(back));
    }

    public abstract void setOffset(int yOffset);

    /**
     * Reapplies the current state with no animation; before the first setBack it does nothing.
     */
    public void refreshPosition() {
        if (active != null) {
            if (active) {
                setActive(false);
            } else {
                setInactive(false);
            }
        }
    }

    protected abstract void update(boolean show, boolean animate);

    protected DefaultBackItemView(View container) {
        this.container = container;
        leftIndicatorView = (ImageView) container.findViewById(R.id.left_indicator);
        textView = (TextView) container.findViewById(R.id.text);
    }

    private class Set implements Runnable {
        private final DefaultFolderItem<T> item;

        @Override
        public void run() {
            internalSetBack(item);
        }

        private Set(DefaultFolderItem<T> item) {
            this.item = item;
        }
    }

    private void internalSetBack(DefaultFolderItem<T> item) {
        boolean shouldAnimate = true;
        if (item == null) {
            // Example: the first null has active == null, so the button hides without animation;
            // later nulls while it is already hidden are skipped. A non-null item is always
            // rebound, even when the button is already shown.
            if (active == null || active) {
                setInactive(active != null && shouldAnimate);
            }
        } else {
            bind(item);
            if (active == null || !active) {
                setActive(active != null && shouldAnimate);
            }
        }
    }

    private void bind(DefaultFolderItem<T> item) {
        // A resource id of 0 means the item has no left indicator.
        if (item.getLeftIndicatorResource() == 0) {
            leftIndicatorView.setVisibility(View.GONE);
        } else {
            leftIndicatorView.setVisibility(View.VISIBLE);
            leftIndicatorView.setImageResource(item.getLeftIndicatorResource());
        }

        Drawable[] drawables = textView.getCompoundDrawables();
        if (item.getIconSource() == null) {
            // Clears only the left compound drawable and keeps the top, right and bottom ones.
            if (drawables != null) {
                textView.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
            }
        } else {
            item.getIconSource().set(textView);
        }

        if (TextUtils.isEmpty(item.getText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getText());
        }

        container.setBackgroundResource(item.getBackgroundResource());
    }

    private void setActive(boolean animate) {
        update(true, animate);
        container.setEnabled(true);
        this.active = true;
    }

    private void setInactive(boolean animate) {
        /* Prevent any events from being sent to the back button */
        update(false, animate);
        container.setEnabled(false);
        this.active = false;
    }
}
