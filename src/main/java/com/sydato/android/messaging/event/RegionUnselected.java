/*
 * Region event with no payload beyond its originating Context.
 */
package com.sydato.android.messaging.event;

import android.content.Context;

public class RegionUnselected extends RegionEvent {
    public RegionUnselected(Context context) {
        super(context);
    }
}
