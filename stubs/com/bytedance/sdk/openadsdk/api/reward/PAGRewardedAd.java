// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PAGRewardedAd {
    private final PAGRewardItem rewardItem;
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(PAGRewardItem rewardItem) {
        this.rewardItem = rewardItem;
    }

    // Posts onAdLoaded with a reward named after the placement id (amount = its length), or
    // onError for an empty placement id.
    public static void loadAd(String placementId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(40001, "empty placement id");
            } else {
                listener.onAdLoaded(new PAGRewardedAd(new PAGRewardItem(placementId.length(), "reward_" + placementId)));
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    // Posts onAdShowed, then onUserEarnedReward, then onAdDismissed.
    public void show(Activity activity) {
        PAGRewardedAdInteractionListener l = listener;
        if (l == null) return;
        // All three arrive back to back with no watching or closing; in the Pangle SDK the reward
        // and dismissal follow what the user does.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(l::onAdShowed);
        handler.post(() -> l.onUserEarnedReward(rewardItem));
        handler.post(l::onAdDismissed);
    }
}
