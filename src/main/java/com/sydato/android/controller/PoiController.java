/*
 * Details controller for a point of interest that supplies PoiModel, PoiViewModel and PoiView, and
 * forwards the add action to an optional listener.
 */
package com.sydato.android.controller;

import android.view.View;

import com.sydato.android.guide.GuidePoi;
import com.sydato.android.model.DetailsViewModel;
import com.sydato.android.model.PoiModel;
import com.sydato.android.model.PoiViewModel;
import com.sydato.android.ui.view.DetailsView;
import com.sydato.android.ui.view.PoiView;

public class PoiController extends DetailsController<GuidePoi> {
    private final PoiModel model;
    private final PoiViewModel viewModel;

    private Listener listener;

    @Override
    public void onAdd(View viewForAnchor) {
        // Without a listener the add action is silently ignored.
        if (listener != null) listener.onCreateDialog(viewForAnchor);
    }

    public void setListener(PoiController.Listener listener) {
        this.listener = listener;
    }

    public PoiController(PoiModel model, PoiViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    /**
     * Public, with the narrower PoiModel return type, so callers get the POI model without a cast.
     */
    @Override
    public PoiModel getModel() {
        return model;
    }

    @Override
    protected DetailsViewModel<GuidePoi> getViewModel() {
        return viewModel;
    }

    @Override
    protected DetailsView createView(View rootView) {
        return new PoiView(rootView);
    }

    public interface Listener {
        void onCreateDialog(View anchor);
    }
}
