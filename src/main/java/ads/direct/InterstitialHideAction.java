package ads.direct;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;

public final class InterstitialHideAction implements AdHideAction {
    public final DirectOpenAd owner;
    public final AdRequest request;

    public InterstitialHideAction(DirectOpenAd interstitialAdvIml, AdRequest request) {
        this.owner = interstitialAdvIml;
        this.request = request;
    }

    @Override
    public final void execute() {
        // hideAd tells the listener (onAdHide(null)).
        this.owner.hideAd(request);
    }
}
