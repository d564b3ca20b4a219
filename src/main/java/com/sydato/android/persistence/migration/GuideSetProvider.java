package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

/**
 * Finds a guide on the device by its product identifier.
 */
public interface GuideSetProvider {
    /**
     * Looks up by the same product identifier that GuideProvider gives.
     */
    Guide get(String productIdentifier);
}
