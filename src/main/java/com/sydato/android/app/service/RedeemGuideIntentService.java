package com.sydato.android.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sydato.android.app.receiver.AppInstalledReceiver;
import com.sydato.android.network.GuideSaver;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.util.GuideSet;

/**
 * Redeems the codes that came with the app's install referrer: each code's guide is downloaded
 * unless it is on the device already.
 */
public class RedeemGuideIntentService extends IntentService {

    public RedeemGuideIntentService() {
        super("RedeemGuideIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] codes = intent.getStringArrayExtra(AppInstalledReceiver.REFERRAL_STRING_EXTRA);
        // A missing extra counts as no codes.
        for (String code : codes == null ? new String[0] : codes) {
            // Each code fails on its own, so one bad code doesn't stop the rest.
            try {
                PrivateGuideDownloadBuilder builder = new PrivateGuideDownloadBuilder(code, this);
                final GuideSaver.GuideInfo info = builder.getGuideInfo();
                // Guides already on the device are skipped, so a repeated referral downloads
                // nothing again.
                if (!GuideSet.get().contains(info.guideId)) {
                    new GuideSaver(getApplicationContext()).save(builder.build(info));
                }
            } catch (RuntimeException e) {
                // an invalid or unreachable code downloads nothing
            }
        }
    }
}
