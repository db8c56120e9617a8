// Stand-in for the AnyThink ad SDK, which is not rebuilt here: with no ad network it loads no ad.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(new AdError("No ad could be loaded for placement " + placementId + ": no ad network"));
        }
    }

    /** No ad is ever ready, so nothing is shown. */
    public void show(Activity activity) {
    }
}
