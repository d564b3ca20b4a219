/*
 * Caches the subviews of one folder item row and binds a DefaultFolderItem to them. inflate builds
 * the row from a layout and stores this holder as the view's tag, so code holding the row can
 * fetch the holder and call bindItem. The layout needs the text, left_indicator, right_indicator
 * and badge ids. bindItem sets the icon, text, indicators, background, selection marker and badge
 * in one pass.
 */
package com.sydato.android.folderview.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.folderview.R;
import com.sydato.android.folderview.model.DefaultFolderItem;

public class DefaultFolderItemView {
    private final View container;
    private final TextView textView;
    private final View leftIndicatorView;
    private final ImageView rightIndicatorView;
    private final TextView badge;

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        if (view != null) {
            view.setTag(new DefaultFolderItemView(view));
        }

        return view;
    }

    public void bindItem(DefaultFolderItem item) {
        // With no icon, the left drawable is cleared so that an icon bound earlier to this row
        // does not stay.
        if (item.getIconSource() == null) {
            removeLeftDrawable();
        } else {
            item.getIconSource().set(textView);
        }

        // Null text becomes an empty string, which also clears text bound earlier.
        if (item.getText() == null) {
            textView.setText("");
        } else {
            textView.setText(item.getText());
        }

        leftIndicatorView.setBackgroundResource(item.getLeftIndicatorResource());

        if (item.getRightIndicator() == null) {
            rightIndicatorView.setVisibility(View.GONE);
        } else {
            rightIndicatorView.setVisibility(View.VISIBLE);
            item.getRightIndicator().set(rightIndicatorView);
        }

        container.setBackgroundResource(item.getBackgroundResource());

        // The left indicator resource also acts as the selection flag. Any positive resource id
        // shows the indicator; 0 makes it invisible, but it still takes up space.
        updateSelectedUI(item.getLeftIndicatorResource());

        handleBadge(item.getBadgeText());
    }

    private void removeLeftDrawable() {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Missing compound drawables are treated as four nulls, so the indexing below still works.
        if (drawables == null) {
            drawables = new Drawable[4];
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawables[1], drawables[2], drawables[3]);
    }

    public void updateSelectedUI(int isActive) {
        leftIndicatorView.setVisibility(isActive > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void handleBadge(String badgeText) {
        if (TextUtils.isEmpty(badgeText)) {
            hideBadge();
        } else {
            showBadge(badgeText);
        }
    }

    public void showBadge(final String text) {
        badge.setVisibility(View.VISIBLE);
        badge.setText(text);
    }

    public void hideBadge() {
        badge.setVisibility(View.GONE);
    }

    protected DefaultFolderItemView(View container) {
        this.container = container;
        textView = (TextView) container.findViewById(R.id.text);
        leftIndicatorView = container.findViewById(R.id.left_indicator);
        rightIndicatorView = (ImageView) container.findViewById(R.id.right_indicator);
        badge = (TextView)container.findViewById(R.id.badge);
    }
}
