/*
 * Launches the single guide a standalone build is tied to. Validation reads the product identifier
 * from a string resource and rejects an empty one, storing it in a field. The base intent later
 * looks that identifier up in GuideSet: a known guide opens ContainerActivity with its guide id,
 * an unknown one opens LaunchActivity instead.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.app.activity.ContainerActivity;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class StandaloneAppUriLauncher extends AppUriLauncher {

    /**
     * Set only by validateInternal; getBaseIntent reads it, so validation must run first or the
     * lookup uses null.
     */
    private String productIdentifier;

    @Override
    public void validateInternal(String gbUri, Context context) {
        super.validateInternal(gbUri, context);
        productIdentifier = getProductIdentifier(context);
        // TextUtils.isEmpty treats both null and "" as missing, so either fails validation.
        if (TextUtils.isEmpty(productIdentifier)) {
            throw new UriLauncher.ValidationException("Standalone product identifier is not set.");
        }
    }

    @Override
    protected Intent getBaseIntent(Void launchObject, Context context) {
        Intent launchIntent;
        Guide guide = getGuide(productIdentifier);
        // A null guide means this product's guide is not in GuideSet, so the app starts from
        // LaunchActivity rather than a guide screen.
        if (guide == null) {
            launchIntent = new Intent(context, LaunchActivity.class);
        } else {
            launchIntent = new Intent(context, ContainerActivity.class);
            new GuideParams(guide.getGuideId()).setAsExtras(launchIntent);
        }
        return launchIntent;
    }

    /**
     * Protected so a subclass can supply the identifier from somewhere other than the resource.
     */
    protected String getProductIdentifier(Context context) {
        return context.getString(R.string.standalone_product_identifier);
    }

    protected StandaloneAppUriLauncher(String gbUri) {
        super(gbUri);
    }

    private static Guide getGuide(String productIdentifier) {
        return GuideSet.get().get(productIdentifier);
    }
}
