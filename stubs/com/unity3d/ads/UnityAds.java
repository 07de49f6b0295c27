// Stand-in for the Unity Ads SDK: no ad service runs here. Once initialized, a placement (any
// non-empty id) is ready; initialize reports onUnityAdsReady for the placements that were asked
// about, and show reports onUnityAdsStart and then onUnityAdsFinish(placement, COMPLETED) to the
// last listener, or onUnityAdsError(SHOW_ERROR) when the placement is not ready.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return ready(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = true;
        for (String placementId : new ArrayList<>(askedPlacements)) {
            if (ready(placementId)) {
                adsListener.onUnityAdsReady(placementId);
            }
        }
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null && !ready(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        } else if (listener != null) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }

    private static boolean ready(String placementId) {
        return initialized && !placementId.isEmpty();
    }
}
