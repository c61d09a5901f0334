// Stand-in for the Unity Ads SDK (not served by any registry here): only the members this project calls.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static boolean initialized;

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { INVALID_ARGUMENT }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public static boolean isInitialized() {
        return initialized;
    }

    // Init always succeeds; onInitializationComplete is posted to the main looper.
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // gameId and testMode are ignored.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationComplete();
        });
    }

    // Posts onUnityAdsAdLoaded, or onUnityAdsFailedToLoad for an empty placement id.
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id");
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        show(activity, placementId, new UnityAdsShowOptions(), listener);
    }

    // Posts onUnityAdsShowStart, then onUnityAdsShowComplete(COMPLETED), which is the reward of a
    // rewarded placement; an empty placement id posts onUnityAdsShowFailure.
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        // Neither initialization nor an earlier load of the placement is checked. The SDK fails a
        // show of a placement that is not loaded.
        Handler handler = new Handler(Looper.getMainLooper());
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "empty placement id"));
            return;
        }
        handler.post(() -> listener.onUnityAdsShowStart(placementId));
        handler.post(() -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }
}
