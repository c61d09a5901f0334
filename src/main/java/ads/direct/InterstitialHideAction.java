/*
 * Hides an interstitial for one stored request, then tells the owner's show listener, if one is
 * set, that the ad was hidden.
 */
package ads.direct;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;

public final class InterstitialHideAction implements AdHideAction {
    public final DirectInterstitialAd owner;
    public final AdRequest request;

    public InterstitialHideAction(DirectInterstitialAd ad, AdRequest request) {
        this.owner = ad;
        this.request = request;
    }

    @Override
    public final void execute() {
        // Hiding comes first, so the listener is called only after hideAd returns; a null listener
        // is skipped.
        this.owner.hideAd(request);
        AdShowedListener adShowedListener = this.owner.adShowedListener;
        if (adShowedListener != null) {
            adShowedListener.onAdHide(null);
        }
    }
}
