package com.sydato.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Clicks the row of a guide's menu that shows a text, as a user taps it.
 */
class GuideHomeTestRows {

    static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
