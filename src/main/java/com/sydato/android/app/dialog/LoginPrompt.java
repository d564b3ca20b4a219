/*
 * Shows a dialog with the caller's message; confirming opens SignInActivity, and cancelling just
 * closes the dialog. The shown Dialog is returned so the caller can dismiss it.
 */
package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;

/**
 * Tells the user why signing in is needed and offers to sign in.
 */
public class LoginPrompt {

    public static Dialog start(int messageRes, final Context context) {
        return new AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(R.string.SIGN_IN, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Null keeps the sign-in screen's own sub-header text.
                    SignInActivity.start(context, null);
                }
            })
            .setNegativeButton(R.string.CANCEL, null)
            .show();
    }
}
