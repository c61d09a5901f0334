/*
 * Reports a rewarded hide to a DirectRewardAd's show listener, then hides the ad for the stored
 * request. The owner and request are fixed when the object is built, and the listener is read when
 * execute runs.
 */
package ads.direct;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;
import io.weldero.mobile.ads.model.RewardModel;

public final class RewardedHideAction implements AdHideAction {
    public final DirectRewardAd owner;
    public final AdRequest request;

    public RewardedHideAction(DirectRewardAd nativeAdvIml, AdRequest request) {
        this.owner = nativeAdvIml;
        this.request = request;
    }

    @Override
    public final void execute() {
        // The close button appears only when the countdown has finished, so the reward is earned.
        // It goes to the listener before hideAd: the listener hears one hide per show.
        AdShowedListener adShowedListener = this.owner.adShowedListener;
        if (adShowedListener != null) {
            // The reward type and amount are constants: every call reports "rewarded" with amount
            // 1.
            adShowedListener.onAdHide(new RewardModel("rewarded", 1));
        }
        this.owner.hideAd(request);
    }
}
