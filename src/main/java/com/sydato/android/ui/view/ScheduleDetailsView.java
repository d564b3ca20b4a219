/*
 * Shows an event's description line and its alarm text and icon, hiding each part whose text is
 * null or empty. When both parts are present, the description is shown followed by a bullet
 * separator from resources, which joins it visually to the alarm text.
 */
package com.sydato.android.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;

public class ScheduleDetailsView {

    private final TextView description;
    private final TextView alertText;
    private final View alertImage;

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value hides its part.
     */
    public void setDetails(String descriptionText, String alarmText) {
        boolean hasAlarm = !TextUtils.isEmpty(alarmText);
        boolean hasDescription = !TextUtils.isEmpty(descriptionText);

        //there are 4 possible configurations. here are which we are going to show:
        //has alarm | has description | show alarm | show description
        //0         | 0               | n          | n
        //0         | 1               | n          | y
        //1         | 0               | y          | n
        //1         | 1               | y          | y

        if (hasAlarm) {
            showAlarm(alarmText);

            if (hasDescription) {
                // For a description of "Room 4", the text becomes "Room 4 " plus the bullet string
                // plus a trailing space.
                showDescription(descriptionText + " " + description.getContext().getString(R.string.EVENT_BULLET) + " ");
            } else {
                hideDescription();
            }

        }
        else {
            if (hasDescription) {
                showDescription(descriptionText);
                hideAlarm();
            } else {
                hideDescription();
                hideAlarm();
            }
        }

    }

    public ScheduleDetailsView(View container) {
        // The description is written into the view with id eventEndTime.
        this.description = (TextView) container.findViewById(R.id.eventEndTime);
        this.alertText = (TextView) container.findViewById(R.id.alarmTextLabel);
        this.alertImage = container.findViewById(R.id.myAlertImage);
    }

    private void showDescription(String text) {
        description.setVisibility(View.VISIBLE);
        description.setText(text);
    }

    private void hideDescription() {
        description.setVisibility(View.GONE);
    }

    private void showAlarm(String text) {
        alertImage.setVisibility(View.VISIBLE);
        alertText.setVisibility(View.VISIBLE);
        alertText.setText(text);
    }

    private void hideAlarm() {
        alertImage.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
    }
}
