package com.sydato.android.app.activity;

import com.sydato.android.controller.CalendarFragmentProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The days of a guide's schedule.
 */
public class CalendarActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new CalendarFragmentProvider();
    }
}
