/*
 * Intent factory whose launched screen is PoiActivity.
 */
package com.sydato.android.controller;

import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

public class PoiIntentFactory extends NewIntentFactory {

    public PoiIntentFactory() {
        super(PoiActivity.class);
    }

}
