/*
 * Shows the details of one point of interest, loading it by id from the session and wiring a
 * PoiController to a model and view model built on the application context. A to-do dialog,
 * prefilled with the point's name and its location name, is prepared when the controller is made
 * and shown on request; confirming adds the entered text to the model and refreshes the
 * controller's added state. While resumed, the fragment listens for broadcast messages under the
 * ITEM and CONTENT keys and refreshes the added state on each one.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sydato.android.controller.PoiController;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.model.LocationViewModel;
import com.sydato.android.model.PoiModel;
import com.sydato.android.model.PoiViewModel;

public class PoiFragment extends DetailsFragment<GuidePoi, PoiController> implements PoiController.Listener, MessageListener {

	private MessageManager messageManager;

	private static final String TAG_DIALOG = "TAG_DIALOG";
	private static final String TAG = PoiFragment.class.getCanonicalName();

	private TodoDialogFragment dialog;

	@Override
	protected String getType() {
		return "poi";
	}

	@Override
	protected GuidePoi getDetails(long detailsId) {
		return session.getGuidePoiDao()
				  .load(detailsId);
	}

	@Override
	protected PoiController createController(GuidePoi details) {
		// The application context outlives the activity, so the model and view model do not keep
		// the activity alive.
		Context appContext = getActivity()
				.getApplicationContext();
		PoiModel model = new PoiModel(details, getGuide(), appContext);
		PoiViewModel viewModel = new PoiViewModel(getGuide(), appContext);
		PoiController controller = new PoiController(model, viewModel);
		controller.setListener(this);
		// The dialog is built together with the controller; before that, onCreateDialog shows
		// nothing.
		initDialog(controller);
		return controller;
	}

	private void initDialog(PoiController controller) {
		String locationName = null;
		LocationViewModel loc = controller.getModel()
										  .getLocation();
		if (loc != null) {
			locationName = loc.getName();
		}
        // A null details gives an empty name; locationName stays null when the model has no
        // location.
        dialog = TodoDialogFragment.newInstance(details == null ? "" : details.getName(), locationName);
	}

	private YesNoDialogFragment.YesNoListener todoDialogListener = new YesNoDialogFragment.YesNoListener() {
		@Override
		public void onPositive() {
			// Acts only while the dialog is attached, so a late callback after removal does
			// nothing.
			if ((dialog != null) && dialog.isAdded()) {
				PoiModel poiModel = controller.getModel();
				poiModel.add(dialog.getPoiText());
				controller.syncIsAdded();
				dialog.dismiss();
			}
		}

		@Override
		public void onNegative() {
			dismiss();
		}
	};

	@Override
	public void onCreateDialog(View view) {
		if (dialog != null) {
			dialog.setListener(todoDialogListener);
			dialog.show(getFragmentManager(), TAG_DIALOG);
		}
	}

	private void dismiss() {
		try {
			// Dismisses only an attached, visible dialog; an IllegalStateException is logged
			// instead of thrown.
			if ((dialog != null) && dialog.isAdded() && dialog.isVisible()) {
				dialog.dismiss();
			}
		} catch (IllegalStateException exception) {
			Log.e(TAG, "IllegalStateException when rotating device and the dialog is shown");
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        super.onPause();
    }

    private void registerToMessageManager() {
        // Created once with the activity and reused on later resumes.
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
    }

    private void unregisterToMessageManager() {
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
    }

    @Override
    public void onMessage() {
        // Skips the refresh while details is null.
        if (details != null) {
            controller.syncIsAdded();
        }
    }
}
