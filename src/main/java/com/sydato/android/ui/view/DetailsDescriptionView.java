/*
 * Renders a model's HTML description in a GBWebView, wrapped in a minimal page whose body
 * background is transparent so the view behind shows through.
 */
package com.sydato.android.ui.view;

import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.model.DescriptionViewModel;
import com.sydato.android.model.SmartObserver;

public class DetailsDescriptionView implements SmartObserver<DescriptionViewModel> {

    private final GBWebView webView;

    public DetailsDescriptionView(View view) {
        webView = ((GBWebView) view.findViewById(R.id.webview));
    }

    @Override
    public void update(DescriptionViewModel data) {
        // A null description skips loading, so the web view keeps whatever it last showed.
        if (data.getDescription() != null) {
            String description = wrap(data.getDescription());
            webView.loadData(description,"text/html", "UTF-8", GBWebView.EVENTDETAIL);
        }
    }

    private String wrap(String description) {
        return "<html><head></head><body style=\"background-color:transparent\" bgcolor=\"transparent\">" + description + "</body></html>";
    }
}
