/*
 * Gets a guide either by public id or by redeem code, then saves and launches it, switching the
 * view between redeem form, loading and saving. onCreate reads the arguments and queues a public
 * download when a guide id is given, a private download when only a redeem code is given, and
 * otherwise shows the redeem form. Both download tasks share one flow in Download.execute: resolve
 * the guide id, launch or replace an existing copy, build the save, then hand it to save with a
 * launch URI. The state field records the last screen so a recreated view can show it again, since
 * the instance is retained.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.network.DownloadGuide;
import com.sydato.android.network.GuideDownloadBuilder;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.ui.view.DownloadGuideFragmentView;
import com.sydato.android.ui.view.SaveGuideFragmentView;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class DownloadGuideFragment extends SaveGuideFragment {

    private static final int NONE = 0;
    private static final int REDEEM = 1;
    private static final int SAVING = 2;

    /**
     * -1 marks "no guide id" for hasGuideId.
     */
    private int guideId = -1;
    private String redeemCode;
    private String launchString;
    /**
     * Holds NONE, REDEEM or SAVING; showState reads it when the view is rebuilt.
     */
    private int state = NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if (getArguments() != null) {
            guideId = getArguments().getInt("guideId", -1);
            redeemCode = getArguments().getString("redeemCode");
            launchString = getArguments().getString("LAUNCH_URI");
        }

        // If we have a guide id, download it.
        if (hasGuideId()) {
            new DownloadPublic().queue();

            // If we have a redeem code, perform an early download.
        } else if (hasRedeemCode()) {
            new DownloadPrivate(redeemCode).queue();

            // Just show redeem.
        } else {
            state = REDEEM;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Replays the last recorded screen on the new view, since a task may have changed state
        // while no view existed.
        showState(getFragmentView());
        return root;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_download_guide;
    }

    @Override
    protected SaveGuideFragmentView getView(View container, boolean isSaving) {
        // Cancel closes the activity; each redeem submission queues a new private download with
        // the entered code.
        return new DownloadGuideFragmentView(container, isSaving) {

            @Override
            protected void onCancel() {
                DownloadGuideFragment.this.getActivity().finish();
            }

            @Override
            protected void onRedeem(String redeemCode) {
                new DownloadPrivate(redeemCode).queue();
            }
        };
    }

    @Override
    protected DownloadGuideFragmentView getFragmentView() {
        return (DownloadGuideFragmentView) super.getFragmentView();
    }

    /**
     * Template for both download kinds. Subclasses supply the guide id, the save to store and
     * whether an existing copy is replaced. getGuideId is always called before overwrite and
     * getGuideSave.
     */
    private abstract class Download extends Task<Void> {

        @Override
        protected Void execute() throws Cancelled {

            try {
                // Show loading.
                getFragmentView().showLoading();

                // Get guide id.
                int guideId = getGuideId();

                // If we already have the guide, launch it.
                if (alreadyExists(guideId)) {

                    // By default an existing guide is not replaced. It is launched if GuideSet has
                    // a downloaded copy, otherwise the activity is finished.
                    if (!overwrite()) {

                        Guide guide = GuideSet.get().getDownloadedWithId(guideId);

                        if (guide != null) {
                            launch(getLaunchString(guideId));
                        } else if (getActivity() != null) {
                            getActivity().finish();
                        }

                        return null;

                    } else {
                        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
                        DownloadGuideFragment.this.cancel();
                        // The old copy, if one is downloaded, is cancelled and deleted before the
                        // new one is fetched.
                        if (guide != null) {
                            DownloadGuide.cancel(guide.getProductIdentifier());
                            GuideBundle.deleteGuide(guide.getProductIdentifier(), getActivity());
                        }
                    }

                }

                // Get download.
                GuideSaver.GuideSave save = getGuideSave(guideId);

                // Show saving.
                state = SAVING;
                // state is set before the view changes, so a view recreated during saving also
                // shows the saving screen.
                getFragmentView().showSaving();

                // Save download.
                save(save, getLaunchString(save.guideInfo.guideId));

            } catch (GuideDownloadBuilder.BuildDownloadError e) {
                // A failed build ends the activity after the message.
                toast("Download error: " + e.getMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }

            } catch (PrivateGuideDownloadBuilder.InvalidRedeemCodeException e) {
                // A bad redeem code sends the user back to the redeem form to try again.
                toast(e.getMessage());
                state = REDEEM;
                getFragmentView().showRedeem();
            }

            return null;
        }

        protected boolean overwrite() {
            return false;
        }

        protected abstract int getGuideId();

        protected abstract GuideSaver.GuideSave getGuideSave(int guideId);

        private boolean alreadyExists(int guideId) {
            return GuideSet.get().contains(guideId);
        }
    }

    private class DownloadPublic extends Download {

        @Override
        protected Void execute() throws Cancelled {

            try {
                // A public id that points to a private guide raises PrivateGuideException, which
                // falls back to the redeem form.
                super.execute();

            } catch (PublicGuideDownloadBuilder.PrivateGuideException e) {
                state = REDEEM;
                getFragmentView().showRedeem();
            }

            return null;
        }

        @Override
        protected int getGuideId() {
            return guideId;
        }

        @Override
        protected GuideSaver.GuideSave getGuideSave(int guideId) {
            return new PublicGuideDownloadBuilder(guideId, getActivity()).build();
        }
    }

    private class DownloadPrivate extends Download {

        private final String code;

        /**
         * info and builder are set in getGuideId and reused by overwrite and getGuideSave, so they
         * rely on the order Download.execute calls them in.
         */
        private GuideSaver.GuideInfo info;
        private GuideDownloadBuilder builder;

        private DownloadPrivate(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            // Redeeming is disabled while the task runs and enabled again after it ends, whatever
            // the outcome.
            getFragmentView().disableRedeem();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute() {
            super.onPostExecute();
            getFragmentView().enableRedeem();
        }

        @Override
        protected boolean overwrite() {
            // An existing copy is deleted and downloaded again only when the code's guide info is
            // marked as a preview.
            return info.isPreview;
        }

        @Override
        protected int getGuideId() {
            builder = new PrivateGuideDownloadBuilder(code, getActivity());
            info = builder.getGuideInfo();
            return info.guideId;
        }

        @Override
        protected GuideSaver.GuideSave getGuideSave(int guideId) {

            // When the fragment was opened for a specific guide, the code must resolve to that
            // same guide; for example, guide id 7 with a code for guide 9 throws and shows the
            // redeem form again.
            if (hasGuideId() && guideId != DownloadGuideFragment.this.guideId) {
                throw new PrivateGuideDownloadBuilder.InvalidRedeemCodeException("Incorrect redeem code.");
            }

            return builder.build(info);
        }
    }

    private void showState(DownloadGuideFragmentView view) {
        switch (state) {
            case NONE:
                break;

            case REDEEM:
                view.showRedeem();
                break;

            case SAVING:
                view.showSaving();
                break;
        }
    }

    private boolean hasGuideId() {
        return guideId != -1;
    }

    private boolean hasRedeemCode() {
        return redeemCode != null;
    }

    private boolean hasLaunchString() {
        return launchString != null;
    }

    private String getLaunchString(int guideId) {
        return hasLaunchString() ? launchString : "gb://guide/" + guideId;
    }
}
