/*
 * A row binder that shows nothing: the constructor and update both ignore their arguments, leaving
 * the inflated view as laid out.
 */
package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.model.DetailsItemViewModel;
import com.sydato.android.model.SmartObserver;

public class EmptyRowView implements SmartObserver<DetailsItemViewModel> {

    public EmptyRowView(View view) {
    }

    @Override
    public void update(DetailsItemViewModel data) {
    }
}
