package ads.direct;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;

public final class BannerHideAction implements AdHideAction {
    public final DirectInterstitialAd owner;
    public final AdRequest request;

    public BannerHideAction(DirectInterstitialAd bannerAdvIml, AdRequest request) {
        this.owner = bannerAdvIml;
        this.request = request;
    }

    @Override
    public final void execute() {
        // hideAd tells the listener (onAdHide(null)).
        this.owner.hideAd(request);
    }
}
