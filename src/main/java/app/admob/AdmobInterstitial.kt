/*
 * Loads an AdMob interstitial through InterstitialAd.load and shows it on an Activity.
 * InterstitialLoadCallback stores the loaded ad in interstitialAd, and isReady() needs that field
 * to be non-null. So load() requests only when no ad is held and otherwise passes the held one to
 * showCached. show() installs InterstitialContentCallback on the ad before showing it.
 */
package app.admob

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import ads.mraid.AdUtils
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

class AdmobInterstitial(id: String, delay: Long, threshold: Long, placement_check: Long) :
    BaseAd(id, delay, threshold, placement_check) {
    var interstitialAd: InterstitialAd? = null

    override fun show(adRequest: AdRequest) {
        val context = adRequest.context
        adShowedListener = adRequest.adShowedListener
        if (isShowable()) {
            // The ad can only be shown on an Activity. Any other context reports SHOW_ERROR
            // without touching the ad.
            if (context is Activity)
                // When interstitialAd is null, run is skipped and nothing is shown or reported.
                interstitialAd?.run {
                    fullScreenContentCallback =
                        InterstitialContentCallback(this@AdmobInterstitial, adRequest, context)
                    show(context)
                }
            else {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
                return
            }
        } else {
            // The code is SHOW_ERROR when requests are allowed but the ad is not showable, and
            // REJECT_BY_FREQUENCY when canRequest() refuses.
            notifyError(
                adShowedListener, if (canRequest()) ErrorCode.SHOW_ERROR
                else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun isReady(): Boolean {
        return interstitialAd != null && super.isReady()
    }

    override fun getNetworkName(): String {
        return AdUtils.md5OrPlain("AdmobInterstitial")
    }

    override fun load(adRequest: AdRequest, showOnLoad: Boolean) {
        if (canRequest()) {
            if (!isReady()) {
                val context = adRequest.context
                val unit =
                    if (AdConfig.isTestMode) "ca-app-pub-3940256099942544/1033173712" else adUnitId
                // The request has no extras. The callback carries showOnLoad and the original
                // request, so the outcome can be routed back to this call.
                InterstitialAd.load(context, unit, com.google.android.gms.ads.AdRequest.Builder().build(), InterstitialLoadCallback(this, showOnLoad, adRequest))
                reportEvent(
                    AdEvent2.Pa_Requests, null
                )
            } else {
                showCached(showOnLoad, adRequest, true)
            }
        } else {
            loadFallback(adRequest, false)
        }
    }

    override fun destroy() {
        // Dropping the reference makes isReady() false, so the next load fetches again.
        interstitialAd = null
    }

}
