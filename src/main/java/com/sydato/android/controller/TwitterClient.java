package com.sydato.android.controller;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The user's session with Twitter, which the Twitter module's web page holds in its cookies.
 */
public class TwitterClient {

    public static void logout(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        for (String host : new String[] {"https://twitter.com", "https://mobile.twitter.com"}) {
            String cookie = cookies.getCookie(host);
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    // Each "name=value" pair is rewritten with an empty value and Max-Age=0, which
                    // expires that cookie for the host.
                    cookies.setCookie(host, pair.split("=")[0].trim() + "=; Max-Age=0");
                }
            }
        }
        cookies.flush();
    }
}
