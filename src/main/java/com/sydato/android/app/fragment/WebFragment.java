/*
 * Shows a WebView that loads the address from the fragment's arguments and uses "dataSource"
 * first, then "url".
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page: the address in "dataSource", or "url".
 */
public class WebFragment extends android.support.v4.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(inflater.getContext());
        // Without this client, clicked links would leave the view for an outside browser.
        web.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("dataSource");
        // "url" is read only when "dataSource" is absent or null.
        web.loadUrl(url != null ? url : getArguments().getString("url"));
        return web;
    }
}
