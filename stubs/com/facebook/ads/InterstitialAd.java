// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad service runs here. loadAd reports
// onAdLoaded(this) to the listener, and the ad stays loaded until show() or destroy().
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
