/*
 * Fills up to two text rows from a guide summary. The date, city/state and street are pushed onto
 * a stack, trimmed to the first two pushed, and popped into row1 and then row2; a row with no text
 * left for it is hidden.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.model.Location;
import com.sydato.android.util.Guide;

import java.util.Stack;

public class DescriptionView {

    private final TextView row1;
    private final TextView row2;
    private final Stack<String> description = new Stack<String>();
    private final Context context;

    public DescriptionView(TextView row1, TextView row2) {

        this.row1 = row1;
        this.row2 = row2;

        // Only the application context is kept; it is passed to getDateString.
        this.context = row1.getContext().getApplicationContext();
    }

    public void setDescription(Guide guide) {
        description.clear();
        pushDate(guide);
        pushLocation(guide);
        while (description.size() > 2) description.pop();
        setDescription(row1);
        setDescription(row2);
    }

    private void setDescription(TextView textView) {
        // A row hidden by an earlier call is shown again when a later call has text for it.
        if (description.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(description.pop());
            textView.setVisibility(View.VISIBLE);
        }

    }

    private void pushDate(Guide guide) {
        String dateString = guide.getSummary().getDateString(context);
        if (!TextUtils.isEmpty(dateString)) {
            description.push(dateString);
        }
    }

    private void pushLocation(Guide guide) {
        Location location = guide.getSummary().location;
        if (location != null) {
            if (location.hasCityOrState()) {
                description.push(location.getCityStateString());
            }
            if (location.hasStreet()) {
                description.push(location.street);
            }
        }
    }

}
