/*
 * Lists the guides on the device in a grid, opening a guide's container activity on tap and asking
 * for confirmation before deleting one when a GuideDeleteRequested event arrives. The fragment and
 * its GuideList are registered on the Bus when the view is built and unregistered together when it
 * is destroyed. A header above the grid is shown or hidden each time the list reports a new guide
 * count, as the app preferences decide. A result for request code 0 queues a download of a
 * redeemed guide not yet on the device, or posts RedeemCancelled when the result is not OK.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.event.GuideDeleteRequested;
import com.sydato.android.messaging.event.RedeemCancelled;
import com.sydato.android.model.GuideParams;
import com.sydato.android.network.DeleteGuide;
import com.sydato.android.network.DownloadGuide;
import com.sydato.android.persistence.AppPreferences;
import com.sydato.android.ui.view.GuideList;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ViewUtils;

/**
 * Shows the guides on the device and lets the user open or delete them.
 */
public class MyGuidesFragment extends Fragment {

    /**
     * Holds the latest delete dialog so onStop can dismiss it.
     */
    private AlertDialog mDialog;
    private GuideList guideList;
    private View headerView;

    private AppPreferences mHeaderPreference;

    @SuppressWarnings("unused")
    public void onEvent(GuideDeleteRequested event) {
        showDeleteDialog(event.guide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bus.register(this);
        View view = inflater.inflate(R.layout.fragment_my_guides, container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only a dialog still showing is dismissed; the reference is kept.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        Bus.unregister(this);
        // guideList was registered on the Bus in initializeView.
        Bus.unregister(guideList);
        super.onDestroyView();
    }

    /**
     * Request code that onActivityResult treats as a guide redemption.
     */
    private final int REDEEM_GUIDE = 0;

    private final AdapterView.OnItemClickListener clickGuideListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Guide guide = guideList.getItem(position);
            // Guides still downloading ignore taps.
            if (guide instanceof GuideDownloading) {
                return;
            }

            showGuideHome(guide);
        }
    };

    private final View.OnClickListener downloadClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            InitialActivity.start(v.getContext());
        }
    };

    private GuideList.GuideCountListener headerListener = new GuideList.GuideCountListener() {
        public void onCountChanged(int count) {
            boolean mValue;
            // A null preference object hides the header; otherwise the preference decides from the
            // count.
            if (mHeaderPreference != null && mHeaderPreference.showHeaderMyGuides(count)) {
                mValue = true;
            } else {
                mValue = false;
            }
            headerView.setVisibility((mValue ? View.VISIBLE : View.GONE));
        }
    };

    private void initializeView(View mainView) {
        GridView gridView = (GridView) mainView.findViewById(R.id.guide_list);
        gridView.setEmptyView(mainView.findViewById(R.id.empty));

        // Make sure the empty view is visible, if no guides have been added
        mainView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.download).setOnClickListener(downloadClickListener);

        headerView = mainView.findViewById(R.id.headerView);
        mHeaderPreference = new AppPreferences(getActivity());

        guideList = new GuideList(gridView, headerListener);
        guideList.setOnItemClickListener(clickGuideListener);

        Bus.register(guideList);

        ViewUtils.fadeViewIn(mainView.findViewById(R.id.guide_list));
    }

    /**
     * Opens the given guide.
     *
     * @param guide where we need to navigate
     */
    private void showGuideHome(Guide guide) {
        showHomeActivity(guide);
    }

    /**
     * Starts the container activity for the given guide.
     *
     * @param guide where we need to navigate
     */
    private void showHomeActivity(Guide guide) {
        Intent fragmentActivity = new Intent(getActivity(), ContainerActivity.class);
        // The guide id travels to ContainerActivity as intent extras.
        GuideParams params = new GuideParams(guide.getGuideId());
        params.setAsExtras(fragmentActivity);

        this.startActivity(fragmentActivity);
    }

    private void showDeleteDialog(Guide guide) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(guide.getName());
        builder.setMessage(getString(R.string.GUIDE_SELECTOR_DELETE_GUIDE));
        // A null listener makes Cancel only close the dialog.
        builder.setNegativeButton(R.string.CANCEL, null);
        builder.setPositiveButton(R.string.DELETE_GUIDE, new ClickConfirmDeleteGuideListener(guide));

        mDialog = builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REDEEM_GUIDE) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 when the extra is absent; a download is queued only when GuideSet does not
                // already hold the id.
                int guideId = data.getIntExtra("guideId", -1);
                if (!GuideSet.get().contains(guideId)) {
                    String prodIdent = data.getStringExtra("prodIdent");
                    new DownloadGuide(
                        prodIdent,
                        data.getIntExtra("guideId", -1),
                        data.getStringExtra("name"),
                        getActivity()
                    ).queue();
                }
            } else {
                new RedeemCancelled().post();
                // Clears the host activity's intent data, so later reads of that intent find none.
                getActivity().getIntent().setData(null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class ClickConfirmDeleteGuideListener implements DialogInterface.OnClickListener {

        final Guide guide;

        ClickConfirmDeleteGuideListener(Guide guide) {
            this.guide = guide;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Deletes the guide captured when the dialog was built.
            new DeleteGuide(guide.getProductIdentifier(), guide.getGuideId(), getActivity())
                .queue();
        }

    }
}
