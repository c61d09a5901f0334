// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this project calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Posts onAdLoaded and then one paid event (value made from the unit id), or
     * onAdFailedToLoad for an empty unit id.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                return;
            }
            RewardedAd ad = new RewardedAd(adUnitId);
            loadCallback.onAdLoaded(ad);
            // The paid event comes at load time, and only if onAdLoaded set the listener. The SDK
            // calls it when the ad is estimated to have earned money.
            if (ad.onPaidEventListener != null) {
                ad.onPaidEventListener.onPaidEvent(new AdValue("USD", (Math.abs(adUnitId.hashCode() % 1000) + 1) * 1000L));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Posts showed, the reward (type and amount made from the unit id), then dismissed; an ad
     * shows once, a second show fails.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final boolean shownBefore = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shownBefore) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            // No onAdImpression is sent, and the reward and dismissal follow at once. The SDK
            // waits for the user to watch and close the ad.
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward " + adUnitId;
                    }

                    @Override
                    public int getAmount() {
                        return Math.abs(adUnitId.hashCode() % 10) + 1;
                    }
                });
            }
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
