/*
 * Loads and shows an IMA video ad inside an OutStreamAdView, using AdNetworkBase's loaded and
 * ready bookkeeping. load builds a fresh view, display container and ads loader, then requests ads
 * either by tag URL or by raw response. It keeps the AdsManager once the SDK hands it over, and
 * that manager's LOADED event reports the ad as loaded. show requires isReady, registers playback
 * listeners on the manager, adds the view to the request's container and starts playback. adView
 * and adsManager are shared between the two calls, so show can pass only after a load has set
 * both.
 */
package ima.outstream

import android.webkit.URLUtil
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import ads.mraid.AdConfig
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import java.util.Arrays

class ImaInterstitialAd(
    id: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long,
    val adTag: String?
) : AdNetworkBase(id, timeDelay, loadTimeout, cacheTime) {
    /**
     * Resolved once, on first use, through ImaSdkFactoryProvider, which returns the SDK's
     * singleton factory.
     */
    val sdkFactory by lazy(ImaSdkFactoryProvider)

    private var adView: OutStreamAdView? = null
    /**
     * Set only when the loader reports ads loaded, so isReady stays false until then.
     */
    private var adsManager: AdsManager? = null

    override fun load(request: AdRequest, showAfterLoad: Boolean) {

        val context = request.context
        // The listener may be null, so each notification below uses a safe call. An ad that is
        // already loaded is reused without a new request.
        request.adLoaderListener.let { listener ->

            if (this.isReady()) {
                // On this path callback is not notified; only the request's listener is.
                if (showAfterLoad) {
                    listener?.onLoaded()
                    show(request)

                } else {
                    callback?.onResult(this, false)
                    listener?.onLoaded()
                }
                return
            }


            // Each fresh load replaces any previous view. Its overlay container hosts the SDK's ad
            // UI, and the view itself is passed as the video player.
            adView = OutStreamAdView(context)
            val displayContainer = ImaSdkFactory.createAdDisplayContainer(adView!!.containerAd, adView!!)

            val sdkSettings = sdkFactory.createImaSdkSettings()
            val adLoader = sdkFactory.createAdsLoader(
                context,
                sdkSettings,
                displayContainer
            )

            // A failure to get any ads response is reported through onLoadFailed.
            adLoader.addAdErrorListener { event ->
                onLoadFailed(request)
            }

            adLoader.addAdsLoadedListener { event ->

                val manager = event.adsManager
                adsManager = manager
                // Errors during the ad break log the failing ad's ids, report the load as failed
                // and drop the break.
                manager.addAdErrorListener { error: AdErrorEvent ->
                    AdConfig.log("Ad Error: " + error.error.message)
                    AdConfig.log(
                        "Discarding the current ad break with universal ad Ids: ${
                            Arrays.toString(manager.currentAd?.universalAdIds)
                        }"
                    )
                    onLoadFailed(request)
                    manager.discardAdBreak()
                }

                manager.addAdEventListener { event ->
                    if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
                        AdConfig.log("Event: " + event.type)
                    }
                    when (event.type) {
                        AdEvent.AdEventType.LOADED -> {
                            // Only the SDK's LOADED event marks this network as loaded, and
                            // showAfterLoad is passed on unchanged.
                            onAdLoaded(showAfterLoad, request, false)
                        }
                        AdEvent.AdEventType.TAPPED -> {
                            reportEvent(AdEvent2.Click, null)
                        }

                        else -> Unit
                    }

                }
                val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
                // init makes the manager prepare the ad, and LOADED then arrives through the event
                // listener registered above.
                manager.init(adsRenderingSettings)

            }
            val adsRequest = sdkFactory.createAdsRequest()
            // A valid URL is fetched by the SDK as an ad tag. Anything else, including null, is
            // handed over as the ad response body itself.
            if (URLUtil.isValidUrl(adTag)) {
                adsRequest.adTagUrl = adTag
            } else {
                adsRequest.adsResponse = adTag
            }

            adLoader.requestAds(adsRequest)
            // The request event is reported as soon as the request is sent, before any result
            // arrives.
            this@ImaInterstitialAd.reportEvent(
                AdEvent2.Pa_Requests, null
            )
        }

    }

    override fun show(request: AdRequest) {

        val container = request.view
        val context = request.context
        // Stored before the checks so that the error paths below can report to it.
        adShowedListener = request.adShowedListener

        // Showing needs a loaded ad with both manager and view present, plus the base class's
        // canRequest; otherwise SHOW_ERROR is reported.
        if (this.isReady() && isLoaded && canRequest() && isReady()) {

            container?.let { viewContainer ->
                adsManager?.addAdEventListener { adEvent ->
                    when (adEvent.type) {
                        AdEvent.AdEventType.STARTED -> onShown(request)
                        AdEvent.AdEventType.SKIPPED, AdEvent.AdEventType.COMPLETED -> {
                            // hideAd at ALL_ADS_COMPLETED tells adShowedListener (onAdHide) once.
                        }
                        AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                            hideAd(request)

                        }


                        else -> {

                        }
                    }
                }

                // A playback error drops the rest of the break and is reported as a load failure.
                adsManager?.addAdErrorListener { event ->

                    adsManager?.discardAdBreak()
                    onLoadFailed(request)
                }

                // The ad view is placed in the container before the manager starts playback.
                adView?.let {
                    viewContainer.addView(it)
                }
                adsManager?.start()

                attachView(context, viewContainer)
            } ?: run {

                // Without a container there is nowhere to display the ad, so the listener gets
                // NO_VIEW_TO_ATTACH.
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }

    }

    override fun isReady(): Boolean {
        return this.isLoaded && adsManager != null && adView != null
    }
}
