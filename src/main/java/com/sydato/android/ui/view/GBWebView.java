package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * Shows the HTML of guide content; its links open through the app's addresses.
 */
public class GBWebView extends WebView {

    /** The look of an event's or POI's description. */
    public static final int EVENTDETAIL = 1;

    private static final String EVENTDETAIL_STYLE =
        "<style>body{margin:0;padding:8px;font-family:sans-serif;font-size:15px;color:#212121}</style>";

    public GBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    UriLauncher.launch(url, view.getContext());
                } catch (RuntimeException e) {
                    // When the launcher throws, returning false lets the WebView load the link
                    // itself.
                    return false;
                }
                return true;
            }
        });
    }

    /** Shows the HTML in the look of the given kind of content. */
    public void loadData(String data, String mimeType, String encoding, int style) {
        // Any style but EVENTDETAIL adds no markup, so the data is shown as given.
        String html = (style == EVENTDETAIL ? EVENTDETAIL_STYLE : "") + data;
        // With no base URL, relative links in the data have nothing to resolve against.
        loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }
}
