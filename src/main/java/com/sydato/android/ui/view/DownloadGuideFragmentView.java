/*
 * Wires the download screen's close and done buttons to the subclass's onCancel and onRedeem, and
 * switches the screen between its loading and redeem-form states.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.EditText;

import com.sydato.android.appcore.R;

/**
 * The view of the download screen: loading, saving, or the form for a redeem code.
 */
public abstract class DownloadGuideFragmentView extends SaveGuideFragmentView {

    public DownloadGuideFragmentView(View container, boolean isSaving) {
        super(container, isSaving);
        container.findViewById(R.id.close_img_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        container.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read when done is clicked, with surrounding spaces trimmed, so a
                // blank field arrives as an empty string.
                onRedeem(((EditText) DownloadGuideFragmentView.this.container.findViewById(R.id.editText)).getText().toString().trim());
            }
        });
    }

    protected abstract void onCancel();

    protected abstract void onRedeem(String redeemCode);

    public void showLoading() {
        show(R.id.loading);
    }

    public void showRedeem() {
        show(R.id.content);
    }

    public void enableRedeem() {
        setRedeemEnabled(true);
    }

    public void disableRedeem() {
        setRedeemEnabled(false);
    }

    private void setRedeemEnabled(final boolean enabled) {
        // Posting runs the change on the UI thread in order with other posted work, so enable and
        // disable can be called from any thread.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.findViewById(R.id.done).setEnabled(enabled);
            }
        });
    }
}
