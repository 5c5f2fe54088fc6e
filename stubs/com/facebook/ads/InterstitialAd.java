// Stand-in for the ad service's SDK (not rebuilt; serves no ad): every load ends in onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onError at once and synchronously, while the SDK loads asynchronously and may call
     * onAdLoaded.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No ad is served here"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
