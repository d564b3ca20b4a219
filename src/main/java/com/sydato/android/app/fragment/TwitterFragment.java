/*
 * Shows Twitter's mobile search page in a WebView for the guide's hashtag, or for the guide's name
 * when no hashtag is set.
 */
package com.sydato.android.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The guide's tweets: Twitter's page of the guide's hashtag.
 */
public class TwitterFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(inflater.getContext());
        // A plain WebViewClient keeps clicked links inside this view.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        String hash = getGuide().getSummary().twitterHash;
        // Uri.encode escapes the search term, so a "#" goes out as "%23" instead of starting a URL
        // fragment.
        web.loadUrl("https://mobile.twitter.com/search?q=" + Uri.encode(hash == null ? getGuide().getName() : hash));
        return web;
    }
}
