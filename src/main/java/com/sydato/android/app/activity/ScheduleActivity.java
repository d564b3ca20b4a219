/*
 * Shows a guide's schedule: ModuleActivity builds its screen content from the ScheduleProvider
 * that getProvider returns.
 */
package com.sydato.android.app.activity;

import com.sydato.android.controller.ScheduleProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The schedule of a guide.
 */
public class ScheduleActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new ScheduleProvider();
    }
}
