/*
 * Event detail screen that adds scheduling to the shared details base. Adding to the schedule
 * first checks for conflicts and, if any, asks for confirmation in a dialog. Then either a context
 * menu of alert offsets is shown (future events) or the event is added with no notice (past
 * events). setAlarm stores the entry through ScheduleUtil and resyncs the added state. While
 * resumed, the fragment also listens for "MY_SCHEDULE_ITEM" messages and resyncs on each one.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.sydato.android.controller.EventController;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.EventModel;
import com.sydato.android.model.EventViewModel;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.ui.view.ContextMenuMethods;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

import org.joda.time.LocalDateTime;

public class EventFragment extends DetailsFragment<GuideEvent, EventController> 
		implements EventController.Listener, MessageListener {

    private MessageManager messageManager;

	@Override
	public void onAddToMySchedule(final View addScheduleButtonView) {
		// Any conflict with the user's schedule routes through the confirmation dialog; with none,
		// the add flow continues at once.
		List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(getActivity(), details, getGuide());
		if (conflicts.size() > 0) {
            showConflictDialog(addScheduleButtonView, conflicts);
		} else {
			showContextMenuOrSetAlarm(addScheduleButtonView);
		}
	}
	
	private void showConflictDialog(final View addScheduleButtonView, List<GuideEvent> conflicts) {	
		final ScheduleConflictDialogFragment dialogFragment = new ScheduleConflictDialogFragment();
		// Confirming continues the same add flow as the no-conflict path; both answers close the
		// dialog.
		YesNoDialogFragment.YesNoListener dialogListener = new YesNoDialogFragment.YesNoListener(){
			@Override
			public void onPositive() {
				showContextMenuOrSetAlarm(addScheduleButtonView);
				dialogFragment.dismiss();
			}

			@Override
			public void onNegative() {
				dialogFragment.dismiss();			
			}};
		dialogFragment.setListener(dialogListener);
		dialogFragment.setAddingMultipleEvents(false);
		dialogFragment.setGuideEvents(conflicts);
		// Retained so the dialog and its listener survive activity re-creation.
		dialogFragment.setRetainInstance(true);
		dialogFragment.show(getFragmentManager(), "FRAGMENT_SCHEDULE_CONFLICT");
	}

    // Future events let the user pick an alert; past ones are added without one.
    private void showContextMenuOrSetAlarm(View addScheduleButtonView) {
        // compareTo above 0 means the event starts after the current local time, so alert choices
        // still make sense.
        if (this.details.getLocalStartTime().compareTo(LocalDateTime.now()) > 0) {
            this.registerForContextMenu(addScheduleButtonView);
            addScheduleButtonView.showContextMenu();
        } else {
            // 0 minutes of advance notice.
            setAlarm(0);
        }
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		ContextMenuMethods.addContextMenuItems(getActivity(), menu, details);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
		// Items that do not map to an alert give -1 and are ignored; the method returns true
		// either way, consuming the selection.
		int value = ContextMenuMethods.getAlertValue(item);
		if (value != -1) {
			setAlarm(value);
		}
		return true;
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
		// The manager is created lazily in both register and unregister, so whichever runs first
		// has one.
		if (messageManager == null)	messageManager = new BroadcastMessageManager(getActivity());
		messageManager.registerListener("MY_SCHEDULE_ITEM", this);
	}
	
	private void unregisterToMessageManager() {
		if (messageManager == null)	messageManager = new BroadcastMessageManager(getActivity());
		messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
	}

    private void setAlarm(int advanceNoticeMins) {
        ScheduleUtil.setAlarm(advanceNoticeMins, details, new GuideGuideProvider(getGuide()), getActivity());
        controller.syncIsAdded();
    }

	@Override
	public void onMessage() {
		// details is null when the fragment had no "id" argument, so there is no added state to
		// sync.
		if (details != null) controller.syncIsAdded();
	}

	@Override
	protected String getType() {
		return "event";
	}
	
	@Override
	protected GuideEvent getDetails(long id) {
        // After loading by id, the event's dates are set using the guide's time zone.
        GuideEvent eventDetails = session.getGuideEventDao().load(id);
        eventDetails.setDates(getGuide().getSummary().dateTimeZone);
        return eventDetails;
	}

    @Override
    protected void initFragment(EventController controller) {
        super.initFragment(controller);
        // Events add an info sync after the base class's syncs.
        controller.syncInfo();
    }

	@Override
	protected EventController createController(GuideEvent details) {
		Context context = getActivity().getApplicationContext();
		EventModel model = new EventModel(details, getGuide(), context);
		EventViewModel viewModel = new EventViewModel(getGuide(), context);
		EventController controller = new EventController(model, viewModel);
		// The fragment is the controller's listener, which is how onAddToMySchedule receives the
		// button view.
		controller.setListener(this);
		return controller;
	}

}
