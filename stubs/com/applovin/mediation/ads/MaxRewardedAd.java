// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** One instance per unit id until it is destroyed. */
public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The reward is made from the unit id: amount 1 to 10. */
    @Override
    void onDisplayed(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad,
                new MaxReward("reward " + adUnitId, Math.abs(adUnitId.hashCode() % 10) + 1));
    }

    @Override
    public void destroy() {
        super.destroy();
        instances.remove(adUnitId);
    }
}
