/*
 * Adds nothing to VivoNativeAdHolder; it only forwards every constructor argument, so the two
 * behave identically.
 */
package com.app.ad;

import android.widget.FrameLayout;

public class VivoNativeAdLoader extends VivoNativeAdHolder {

    public VivoNativeAdLoader(String slotId, String placementId, long cacheTimeout, FrameLayout container, FrameLayout spareContainer) {
        super(slotId, placementId, cacheTimeout, container, spareContainer);
    }
}
