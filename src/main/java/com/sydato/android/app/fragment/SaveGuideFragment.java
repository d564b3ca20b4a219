/*
 * Base screen that starts saving a guide and waits on the bus for the result. save records the
 * product identifier and target address and registers for GuideSaveComplete and GuideSaveFailed. A
 * matching event stops the wait through cancel, then either launches the address or finishes the
 * activity. Subclasses supply the layout and a view wrapper, which is told whether a save is
 * running. launch and toast post to the main looper and act only while the fragment has an
 * activity.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.messaging.Bus;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.ui.view.SaveGuideFragmentView;

/**
 * A screen that saves a guide on the device and, once it is saved, opens it at a given address.
 * Its methods may be called from any thread.
 */
public abstract class SaveGuideFragment extends Fragment {

    /**
     * Bound to the main looper so that launch and toast work when called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SaveGuideFragmentView fragmentView;
    /**
     * Non-null from save until cancel; events are matched against it, and onCreateView uses it as
     * the saving flag.
     */
    private String savingProductIdentifier;
    private String launchUri;

    protected abstract int getLayout();

    protected abstract SaveGuideFragmentView getView(View container, boolean isSaving);

    protected SaveGuideFragmentView getFragmentView() {
        return fragmentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayout(), container, false);
        // A view recreated during a save is built in its saving state.
        fragmentView = getView(root, savingProductIdentifier != null);
        return root;
    }

    @Override
    public void onDestroy() {
        // Destroying the screen stops the bus delivering to it; the download itself is not
        // stopped.
        cancel();
        super.onDestroy();
    }

    /** Downloads the guide; when it is saved, it opens at launchUri. */
    protected void save(GuideSaver.GuideSave save, String launchUri) {
        this.savingProductIdentifier = save.guideInfo.productIdentifier;
        this.launchUri = launchUri;
        // Registering before the save starts means a completion posted soon after is not missed.
        Bus.register(this);
        new GuideSaver(getActivity().getApplicationContext()).save(save);
    }

    /** Stops waiting for the guide being saved; its download goes on. */
    protected void cancel() {
        savingProductIdentifier = null;
        Bus.unregister(this);
    }

    public void onEventMainThread(GuideSaveComplete event) {
        // Events for other guides, or any event after cancel has nulled the identifier, do not
        // match.
        if (event.productIdentifier.equals(savingProductIdentifier)) {
            cancel();
            // cancel runs first so that a repeated completion event cannot launch twice.
            launch(launchUri);
        }
    }

    public void onEventMainThread(GuideSaveFailed event) {
        if (event.productIdentifier.equals(savingProductIdentifier)) {
            cancel();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    protected void launch(final String launchUri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    UriLauncher.launch(launchUri, getActivity());
                    // This screen closes once the guide has been opened.
                    getActivity().finish();
                }
            }
        });
    }

    protected void toast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
