/*
 * Plays IMA SDK instream ads over a host player view. load builds an AdContainerView and its
 * display container, then requests ads from an AdsLoader, using adTagUrl as a tag URL or, when it
 * is not a valid URL, as the ad response itself. It keeps the AdsManager delivered to
 * onAdsManagerLoaded. show then adds the container to the request's view, wires break events and
 * the close button, and starts the manager. The host MediaPlayer or ExoPlayer taken from an
 * IMARequest is paused while the ad plays and resumed when the break ends.
 */
package evvolix

import android.media.MediaPlayer
import android.util.Log
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.media3.exoplayer.ExoPlayer
import app.adnetwork.AdNetworkBase
import app.ads.events.AdEvent2
import app.ui.binding.ivClose
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.IMARequest
import io.weldero.mobile.ads.model.ErrorCode
import java.util.Arrays

/**
 * Creates and maintains IMA SDK wrapper objects -- an AdDisplayContainer and an AdsLoader
 */
class ImaAdProvider(
    adId: String,
    timeDelay: Long,
    loadTimeout: Long,
    cacheTime: Long,
    val adTagUrl: String?
) : AdNetworkBase(adId, timeDelay, loadTimeout, cacheTime) {
    /**
     * The SDK factory is fetched on first use, in load.
     */
    val imaSdkLazy = lazy { ImaSdkFactory.getInstance() }
    var adContainer: AdContainerView? = null
    var adsManager: AdsManager? = null
    var mediaPlayer: MediaPlayer? = null
    var exoPlayer: ExoPlayer? = null

    private fun onPlayerAdEvent(request: AdRequest, player: ViewGroup, event: AdEvent) {
        when (event.type) {
            // The ad break is over: remove the container and resume whichever host player exists;
            // player errors are only logged.
            // The ad is reported hidden once, at ALL_ADS_COMPLETED (or by the close button).
            AdEventType.CONTENT_RESUME_REQUESTED, AdEventType.ALL_ADS_COMPLETED -> {
                if (event.type == AdEventType.ALL_ADS_COMPLETED) hideAd(request)
                player.removeView(adContainer)
                try {
                    mediaPlayer?.start()
                    exoPlayer?.play()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            AdEventType.CONTENT_PAUSE_REQUESTED -> {
                onShown(request)
                try {
                    mediaPlayer?.pause()
                    exoPlayer?.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {}
        }
    }
    /**
     * A playback error after show reports failure and discards the current break, so the host
     * content is not left paused.
     */
    private fun onAdBreakError(request: AdRequest, event: AdErrorEvent) {
        onLoadFailed(request)
        adsManager?.discardAdBreak()
    }

    /**
     * Loader errors come before any AdsManager exists, so there is no break to discard here.
     */
    private fun onLoaderAdError(request: AdRequest, event: AdErrorEvent) {
        onLoadFailed(request)
    }

    /**
     * Manager errors, registered in onAdsManagerLoaded, log the failing ad's universal IDs before
     * reporting failure and discarding the break.
     */
    private fun onManagerAdError(manager: AdsManager,
                                 request: AdRequest, event: AdErrorEvent ) {
        Log.e(TAG, "Ad Error: " + event.error.message)

        Log.i(TAG, "Discarding the current ad break with universal ad Ids: "
                + Arrays.toString(manager.currentAd?.universalAdIds))
        onLoadFailed(request)
        manager.discardAdBreak()
    }

    /**
     * AD_PROGRESS is left out of the log because it fires repeatedly during playback. LOADED
     * passes the auto-show flag captured at load time to onAdLoaded.
     */
    private fun onStreamEvent(isAutoShow: Boolean, request: AdRequest, event: AdEvent) {
        if (event.type != AdEventType.AD_PROGRESS) Log.i(TAG, "Event: " + event.type)
        when (event.type) {
            AdEventType.LOADED -> onAdLoaded(isAutoShow, request, false)
            AdEventType.CLICKED -> reportEvent(AdEvent2.Click, null)
            else -> {}
        }
    }

    /**
     * The manager is stored for show and isReady. Its listeners are added before init, so the
     * LOADED event that follows init reaches onStreamEvent.
     */
    private fun onAdsManagerLoaded(request: AdRequest, isAutoShow: Boolean, loadedEvent: AdsManagerLoadedEvent) {
        val manager = loadedEvent.adsManager
        adsManager = manager
        manager.addAdErrorListener { event -> onManagerAdError(manager, request, event) }
        manager.addAdEventListener { event -> onStreamEvent(isAutoShow, request, event) }
        manager.init(ImaSdkFactory.getInstance().createAdsRenderingSettings())
    }

    /**
     * @see AdNetworkBase.show
     */
    override fun show(request: AdRequest) {
        val player: ViewGroup? = request.view
        adShowedListener = request.adShowedListener
        // Host players are only taken from an IMARequest; for other requests the fields keep
        // whatever an earlier show set.
        if (request is IMARequest){
            mediaPlayer = request.mediaPlayer
            exoPlayer = request.exoPlayer
        }
        // This also rejects when canRequest() is false, reported as SHOW_ERROR rather than a
        // frequency code.
        if (!(isReady() && isLoaded && canRequest() && isReady())) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // The container needs a view attached to a window to draw into.
        if (player == null || !player.isAttachedToWindow) {
            notifyError(adShowedListener, ErrorCode.NO_VIEW_TO_ATTACH)
            return
        }

        // These listeners are added on each show, next to the ones added when the manager loaded.
        adsManager?.addAdEventListener { event -> onPlayerAdEvent(request, player, event) }
        adsManager?.addAdErrorListener { event -> onAdBreakError(request, event) }
        adContainer?.let { player.addView(it) }
        // The close button ends the ad as its end does: the break is discarded (the content
        // resumes) and the ad is reported hidden.
        adContainer?.let { it.binding.ivClose.setOnClickListener { adsManager?.discardAdBreak(); hideAd(request) } }
        // start begins the break; CONTENT_PAUSE_REQUESTED then reports the show and pauses the
        // host player.
        adsManager?.start()
        attachView(request.context, player)
    }

    /**
     * @see AdNetworkBase.isReady
     */
    override fun isReady(): Boolean = isLoaded && adsManager != null && adContainer != null

    /**
     * @see AdNetworkBase.load
     */
    override fun load(request: AdRequest, isAutoShow: Boolean) {
        val context = request.context
        val loaderListener = request.adLoaderListener
        // A ready provider skips the network. With auto-show it reports loaded and shows at once;
        // otherwise it reports to callback and the loader listener.
        if (isReady()) {
            if (isAutoShow) {
                loaderListener?.onLoaded()
                show(request)
            } else {
                // Without auto-show, callback is told the result with false.
                callback?.onResult(this,false)
                loaderListener?.onLoaded()
            }
        } else {
            // Each new load replaces adContainer. The ad draws into its containerAd, and the view
            // itself serves as the SDK's video player.
            adContainer = AdContainerView(context)
            val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                adContainer!!.containerAd, adContainer!!)

            val adsLoader = imaSdkLazy.value.let {
                it.createImaSdkSettings().let { settings ->
                    it.createAdsLoader(context, settings, adDisplayContainer)
                }
            }
            adsLoader.addAdErrorListener { event -> onLoaderAdError(request, event) }
            adsLoader.addAdsLoadedListener { event -> onAdsManagerLoaded(request, isAutoShow, event) }
            // From here on, this local IMA ads request shadows the AdRequest parameter.
            val request = imaSdkLazy.value.createAdsRequest()
            // A valid URL is fetched as an ad tag; any other text is given to the SDK as the ad
            // response.
            if (URLUtil.isValidUrl(adTagUrl))
                request.adTagUrl = adTagUrl
            else
                request.adsResponse = adTagUrl
            adsLoader.requestAds(request)
            reportEvent(AdEvent2.Pa_Requests, null)
        }
    }

    companion object {
        private const val TAG = "IMAInStream"
    }
}
