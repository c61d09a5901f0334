/*
 * Forwards MAX MREC view callbacks to its MrecAd, with the showOnLoad flag and request from that
 * load. Display detaches this listener and clears mrecView, and hiding calls MrecAd.destroy.
 * Unlike BannerAdListener, both failure paths also destroy the view before dropping it.
 */
package ads.max.adapter

import app.ads.events.AdEvent2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import io.weldero.mobile.ads.base.AdRequest

class MrecAdListener(private val mrecAd: MrecAd, private val showOnLoad: Boolean, private val request: AdRequest): MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Passes false as the third argument, as the banner listener does.
        mrecAd.onAdLoaded(showOnLoad, request, false)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        mrecAd.mrecView?.setListener(null)
        mrecAd.mrecView = null
    }

    override fun onAdHidden(ad: MaxAd) {
        mrecAd.destroy()
    }

    override fun onAdClicked(ad: MaxAd) {
        mrecAd.reportEvent(AdEvent2.Click, null)
    }

    /**
     * The failure is reported first, then the view is detached, destroyed and dropped so show
     * refuses it.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        mrecAd.onLoadFailed(request)
        mrecAd.mrecView?.setListener(null)
        mrecAd.mrecView?.destroy()
        mrecAd.mrecView = null
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Follows the same order as a load failure, reporting before the view is torn down.
        mrecAd.onShowFailed(request)
        mrecAd.mrecView?.setListener(null)
        mrecAd.mrecView?.destroy()
        mrecAd.mrecView = null
    }
}
