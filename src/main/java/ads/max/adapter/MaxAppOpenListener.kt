/*
 * Passes MAX app-open callbacks to the MaxAppOpenController that created it, together with the
 * isAutoLoad flag, request and context from that load.
 */
package ads.max.adapter

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import app.ads.events.AdEvent2

class MaxAppOpenListener(
    private val controller: MaxAppOpenController,
    private val isAutoLoad: Boolean,
    private val adRequest: AdRequest,
    private val context: Context
) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        controller.onAdLoaded(isAutoLoad, adRequest, true)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        controller.onShown(adRequest)
        controller.trackShown(context)
    }

    /**
     * The hidden, load-failed and display-failed callbacks all clear controller.appOpenAd, so the
     * controller's reuse check fails and the next load builds a new ad.
     */
    override fun onAdHidden(ad: MaxAd) {
        controller.appOpenAd = null
        controller.hideAd(adRequest)
    }

    override fun onAdClicked(ad: MaxAd) {
        controller.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        controller.appOpenAd = null
        controller.onLoadFailed(adRequest)
    }

    /**
     * SHOW_ERROR goes to whichever adShowedListener the controller holds now, not one captured
     * when this listener was made.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        controller.appOpenAd = null
        controller.notifyError(controller.adShowedListener, ErrorCode.SHOW_ERROR)
    }
}
