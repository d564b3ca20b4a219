/*
 * Builds an AlertDialog from hook methods that subclasses override: createView supplies the
 * content and getPositiveText the positive label. Both are called each time onCreateDialog builds
 * the dialog. Button taps go to the listener set with setListener; with no listener, a tap only
 * closes the dialog.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.sydato.android.appcore.R;

/**
 * A dialog with a view of its own and two buttons whose answers go to its listener.
 */
public class YesNoDialogFragment extends DialogFragment {

    public interface YesNoListener {
        void onPositive();

        void onNegative();
    }

    /**
     * A plain field that is not kept in arguments or saved state, so a recreated fragment has it
     * null until setListener is called again.
     */
    private YesNoListener listener;

    public void setListener(YesNoListener listener) {
        this.listener = listener;
    }

    /** The dialog's content; none by default. */
    protected View createView() {
        return null;
    }

    protected int getPositiveText() {
        return R.string.CONFIRM;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setView(createView())
            .setPositiveButton(getPositiveText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A null listener is allowed, and the tap then only dismisses the dialog.
                    if (listener != null) {
                        listener.onPositive();
                    }
                }
            })
            .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegative();
                    }
                }
            })
            .create();
    }
}
