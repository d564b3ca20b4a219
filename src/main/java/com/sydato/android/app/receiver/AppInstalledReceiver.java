package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.app.service.RedeemGuideIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the install referrer broadcast.
 * <p/>
 * When the intent is addressed to this application's package and carries a non-empty referrer
 * string, the referrer is decoded, its utm_term is rewritten from the JSON term where present,
 * and the result is passed on to CampaignTrackingReceiver. Redeem codes found in the term are
 * handed to RedeemGuideIntentService.
 * <p/>
 * If CampaignTrackingReceiver ignores the referrer, adjust <code>buildReferralTagMap()</code> and
 * <code>getCorrectTrackingUrl()</code> to build the URL it expects.
 */
public class AppInstalledReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = "GAV3";

    public static final String REFERRAL_STRING_EXTRA = "referralCodeExtra";
    /**
     * Full referrer string
     */
    private static final String REFERRER_URL_EXTRA = "referrer";
    private static final String REFERRER_TERM_KEY = "utm_term";
    private static final String GA_TERM_JSON_TAG = "ga_term";
    private static final String REDEEM_CODES_SEPARATOR = "-";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The referrer is URL-decoded twice; null or empty input gives null, which the isEmpty
        // check below rejects.
        String referrerString = decodeEncodedUrl(intent.getStringExtra(REFERRER_URL_EXTRA));

        ComponentName component = intent.getComponent();
        String componentPackage = null;
        if (component != null) {
            componentPackage = component.getPackageName();
        }

        // Only handle intents aimed at this package that carry a referrer string
        String packageName = context.getPackageName();

        // The referrer broadcast can be aimed at other packages, so only an explicit component in
        // this package is handled.
        if (packageName != null
            && packageName.equals(componentPackage)
            && !TextUtils.isEmpty(referrerString)) {

            Map<String, String> params = buildReferralTagMap(referrerString);

            // The utm_term value is expected to be a JSON object carrying ga_term and optionally
            // redeem codes.
            String sessionKey = params.get(REFERRER_TERM_KEY);
            Log.i(LOG_TAG, REFERRER_TERM_KEY + ": " + sessionKey);
            // When the term is not JSON, getTermMap rewrites utm_term in params itself and returns
            // null.
            Map<String, String> termMap = getTermMap(sessionKey, params);
            String correctIntentExtra = getCorrectTrackingUrl(params, termMap);

            Log.i(LOG_TAG, "correctIntentExtra: " + correctIntentExtra);
            // The referrer extra is overwritten before forwarding, so CampaignTrackingReceiver
            // sees the rebuilt URL, not the raw one.
            intent.putExtra(REFERRER_URL_EXTRA, correctIntentExtra);

            CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
            receiver.onReceive(context, intent);

            if (termMap != null) {
                String redeem = termMap.get("redeem");
                if (!TextUtils.isEmpty(redeem)) {
                    // Codes are joined by "-", so "A1-B2" becomes two codes, A1 and B2.
                    redeemGuide(context, redeem.split(REDEEM_CODES_SEPARATOR));
                }
            }
        }
    }

    /**
     * Decodes a URL that was encoded twice.
     */
    private String decodeEncodedUrl(String encodedUrl) {
        String decodedUrl = null;

        if (!TextUtils.isEmpty(encodedUrl)) {
            try {
                // Two passes turn "%253D" into "%3D" and then into "=".
                decodedUrl = URLDecoder.decode(URLDecoder.decode(encodedUrl, "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Log.i(LOG_TAG, "unable to decode URL: " + encodedUrl);
            }
        }

        return decodedUrl;
    }

    /**
     * Splits a query string such as utm_source=...&utm_medium=...&utm_term=... into a map,
     * stopping at the first tag that has no "=".
     */
    private Map<String, String> buildReferralTagMap(String s) {
        String[] referralTagArray = s.split("&"); // split into the tags

        HashMap<String, String> referralTagMap = new HashMap<String, String>();

        for (String tag : referralTagArray) {
            // Split at the first "=" only, so a value may be empty or contain "=".
            String[] parts = tag.split("=", 2);

            if (parts.length != 2) {
                // break, not continue: the tags after a malformed one are lost too.
                break;
            }

            referralTagMap.put(parts[0], parts[1]);
        }
        return referralTagMap;
    }

    private Map<String, String> getTermMap(String jsonString, Map<String, String> params) {
        try {
            Gson gson = new Gson();
            // Gson can return null for a null term, or throw a runtime exception other than
            // JsonSyntaxException on input it cannot map.
            // Read as strings, so a number such as a numeric redeem code keeps its text.
            return gson.fromJson(jsonString, new TypeToken<Map<String, String>>() { }.getType());
        } catch (JsonSyntaxException e) {
            Crashlytics.log("JsonSyntaxException: " + e.getMessage() + " on string: " + jsonString);
        }

        // Term is not valid JSON, e.g. {ga_term:CODE}: take the ga_term value out directly
        String[] array = jsonString.split(GA_TERM_JSON_TAG + ":");

        String jsonStringFixed = null;

        if (array != null && array.length > 1
            && !TextUtils.isEmpty(array[1])) {

            // Strips leading and trailing non-word characters and underscores, e.g. " CODE}"
            // becomes "CODE".
            Pattern p = Pattern.compile("(^[\\W_]*)|([\\W_]*$)");
            Matcher m = p.matcher(array[1]);

            if (m.find()) {
                jsonStringFixed = m.replaceAll("");
                params.put(REFERRER_TERM_KEY, jsonStringFixed);
            }
        }

        // Always null on this path, so redeem codes are never found in a term that is not valid
        // JSON.
        return null;
    }



    /**
     * Rebuilds the tracking URL from the referral tags, using the term's ga_term as utm_term.
     */
    private String getCorrectTrackingUrl(Map<String, String> referralTagMap, Map<String, String> termMap) {
        if (termMap != null && termMap.get(GA_TERM_JSON_TAG) != null) {
            // Replace utm_term with the ga_term value from the JSON term
            referralTagMap.put(REFERRER_TERM_KEY, termMap.get(GA_TERM_JSON_TAG));
        }

        StringBuilder sb = new StringBuilder();

        // Re-create original tracking URL
        for (Map.Entry<String, String> tag : referralTagMap.entrySet()) {
            sb.append(tag.getKey())
                    .append("=")
                    .append(tag.getValue())
                    .append("&");
        }

        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1); // remove last "&"
        }

        return sb.toString();
    }

    private void redeemGuide(Context context, String[] redeemArray) {
        Intent intent = new Intent(context, RedeemGuideIntentService.class)
                .putExtra(AppInstalledReceiver.REFERRAL_STRING_EXTRA, redeemArray);
        context.startService(intent);
    }
}
