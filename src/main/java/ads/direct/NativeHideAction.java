package ads.direct;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;

public final class NativeHideAction implements AdHideAction {
    public final DirectRewardAd owner;
    public final AdRequest request;

    public NativeHideAction(DirectRewardAd nativeAdvIml, AdRequest request) {
        this.owner = nativeAdvIml;
        this.request = request;
    }

    @Override
    public final void execute() {
        // The ad is hidden first, then any listener is told. A null listener means no
        // notification.
        this.owner.hideAd(request);
        AdShowedListener adShowedListener = this.owner.adShowedListener;
        if (adShowedListener != null) {
            // The listener always receives null here.
            adShowedListener.onAdHide(null);
        }
    }
}
