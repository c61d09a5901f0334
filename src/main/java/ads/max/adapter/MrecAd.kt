package ads.max.adapter

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.events.AdEvent2
import app.ads.events.AdRevenue
import ads.mraid.AdUtils
import ads.mraid.FullScreenAdLauncher
import ads.network.AdFormat
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Shows a MAX MREC view full screen through FullScreenAdLauncher rather than inline in a
 * container.
 */
class MrecAd(id: String, timeout: Long, interval: Long, expiry: Long) :
    app.adnetwork.BaseAd(id, timeout, interval, expiry) {

    var mrecView: MaxAdView? = null

    companion object {
        fun trackImpressionRevenue(mrecAd: MrecAd, maxAdUnitId: String, impressionData: MaxAd) {
            val params = Bundle()
            mrecAd.sendEvent(AdEvent2.Est_Earning, AdRevenue(impressionData.revenue, "USD"))
        }
    }

    override fun show(request: AdRequest) {
        showedListener = request.adShowedListener
        val ad = mrecView

        // Needs a view, checked through isShowable, and a loaded ad. The error code separates
        // frequency rejection from other failures.
        if (!isShowable() || !hasLoadedAd) {
            notifyShowError(showedListener,
                ErrorCode.SHOW_ERROR.takeIf { canRequest() } ?: ErrorCode.REJECT_BY_FREQUENCY)
            return
        }

        val context = request.context
        ad?.let {
            AdFormat.Interstitial
            FullScreenAdLauncher.showFullScreenAd(
                context,
                it,
                LoadAndShowCoroutine(this, request, context)
            )
        }
        loadCallback?.onResult(null, false)
    }

    /**
     * Adds the view check on top of the base rules.
     */
    override fun isShowable(): Boolean {
        return mrecView != null && super.isShowable()
    }

    override fun isReady(): Boolean {
        throw NullPointerException()
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        // When frequency-limited, this hands off to loadOrShow instead of requesting a new ad.
        if (!canRequest()) {
            this.loadOrShow(request,false)
            return
        }

        if (!hasLoadedAd) {
            val context = request.context
            // MREC format fills its host both ways, since the launcher shows it full screen.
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
            sendEvent(AdEvent2.Pa_Requests, null)
        } else {
            // An ad is already loaded, so it is reused rather than requested again.
            this.reuseLoaded(showOnLoad, request, true)
        }
    }

    /**
     * Nulls the field so isShowable is false after destroy.
     */
    override fun destroy() {
        mrecView?.destroy()
        mrecView = null
    }

    override fun getNetworkName() = AdUtils.md5OrPlain("MAXBannerFullScreen")

}
