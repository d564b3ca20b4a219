/*
 * Intent factory whose launched screen is EventActivity.
 */
package com.sydato.android.controller;

import com.sydato.android.app.activity.EventActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

public class EventIntentFactory extends NewIntentFactory {

    public EventIntentFactory() {
        super(EventActivity.class);
    }

}
