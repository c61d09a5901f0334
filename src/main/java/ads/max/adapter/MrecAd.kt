/*
 * Loads an AppLovin MAX MREC view and shows it through FullScreenAdLauncher rather than in a
 * container from the request. load creates the match-parent view with a revenue listener and an
 * MrecAdListener, or hands an already loaded ad to showCached. show passes the view with a
 * FullScreenShowCallback. mrecView is shared with MrecAdListener, which clears it after display or
 * failure.
 */
package ads.max.adapter

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class MrecAd(id: String, timeout: Long, interval: Long, expiry: Long) :
    app.adnetwork.BaseAd(id, timeout, interval, expiry) {

    var mrecView: MaxAdView? = null

    companion object {
        fun trackImpressionRevenue(mrecAd: MrecAd, maxAdUnitId: String, impressionData: MaxAd) {
            val params = Bundle()
            mrecAd.reportEvent(AdEvent2.Est_Earning, AdRevenue(impressionData.revenue, "USD"))
        }
    }

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        val ad = mrecView

        // Refuses when the ad is not showable or not loaded, using REJECT_BY_FREQUENCY only if
        // canRequest() is false.
        if (!isShowable() || !isLoaded) {
            notifyError(adShowedListener,
                ErrorCode.SHOW_ERROR.takeIf { canRequest() } ?: ErrorCode.REJECT_BY_FREQUENCY)
            return
        }

        val context = request.context
        ad?.let {
            FullScreenAdLauncher.showFullScreenAd(
                context,
                it,
                FullScreenShowCallback(this, request, context)
            )
        }
        callback?.onResult(null, false)
    }

    override fun isReady(): Boolean {
        // Readiness also needs a live view, which MrecAdListener and destroy clear.
        return super.isReady() && mrecView != null
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        // When frequency-limited, this hands off to loadFallback instead of requesting a new ad.
        if (!canRequest()) {
            // Passes false as the second argument, where BannerAd passes true.
            this.loadFallback(request,false)
            return
        }

        if (!isLoaded) {
            val context = request.context
            // The MREC format is given explicitly; BannerAd's view uses the constructor without a
            // format.
            mrecView = MaxAdView(adUnitId, MaxAdFormat.MREC, context)
            mrecView?.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )

            mrecView?.setAdReviewListener { maxAdUnitId, impressionData ->
                trackImpressionRevenue(this, maxAdUnitId, impressionData)
            }
            mrecView?.setListener(MrecAdListener(this, showOnLoad, request))
            mrecView?.loadAd()
            reportEvent(AdEvent2.Pa_Requests, null)
        } else {
            // A loaded ad is reused through showCached instead of creating another view.
            this.showCached(showOnLoad, request, true)
        }
    }

    override fun destroy() {
        mrecView?.destroy()
        mrecView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("MAXBannerFullScreen")

}
