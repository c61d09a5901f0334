/*
 * Loads and shows an outstream video ad through the IMA SDK and reports its lifecycle to BaseAd.
 * load either reuses a ready ad or builds an ImaVideoPlayerView, creates an AdsLoader over its
 * container frame, and requests ads by tag URL or by inline response. The loaded AdsManager is
 * stored and initialized, and its LOADED event calls onAdLoaded. show then adds show-time
 * listeners, hands the view, manager and a CloseAction to IMAOutStreamActivity through its static
 * fields, and starts that activity. Errors at any stage report onLoadFailed, and playback errors
 * also discard the current ad break.
 */
package ima.outstream

import android.content.Intent
import android.webkit.URLUtil
import android.widget.FrameLayout
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
import ads.network.AdFormat
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.AdsRequest
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.ima.outstream.IMAOutStreamActivity
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel
import state.AdDisplayState
import java.util.Arrays

class ImaOutStreamAd(
  id: String,
  timeDelay:Long,
  private val adTagUrl: String?
) : BaseAd(id, timeDelay, -1L, -1L) {

  /**
   * Created on first use, so the SDK instance is only fetched once load needs it.
   */
  private val imaFactory: ImaSdkFactory by lazy {
    ImaSdkFactory.getInstance()
  }

  /**
   * Set by load before ads are requested; isReady and show both need it non-null.
   */
  var containerView: ImaVideoPlayerView? = null

  /**
   * Filled by onManagerLoaded once the loader delivers a manager; show passes it on to the
   * full-screen activity.
   */
  private var adsManager: AdsManager? = null

  /** Set when a rewarded ad has played to its end; the close reports it (CloseAction). */
  var reward: RewardModel? = null


  companion object {


    /**
     * Keeps the manager on the ad and wires its error and event listeners before calling init, so
     * the LOADED event raised after init reaches onStreamEvent with the load-time show flag.
     */
    private fun onManagerLoaded(
      ad: ImaOutStreamAd,
      adRequest: AdRequest,
      show: Boolean,
      managerLoadedEvent: AdsManagerLoadedEvent
    ) {
      val adsManagerManual: AdsManager = managerLoadedEvent.adsManager
      ad.adsManager = adsManagerManual

      adsManagerManual.addAdErrorListener { ima.outstream.ImaOutStreamAd.onAdPlaybackError(adsManagerManual,ad, adRequest, it) }
      adsManagerManual.addAdEventListener {  ima.outstream.ImaOutStreamAd.onStreamEvent(ad,show, adRequest, it)  }
      adsManagerManual.init(ImaSdkFactory.getInstance().createAdsRenderingSettings())

    }

    /**
     * Added only in show: STARTED reports the ad as shown, and COMPLETED on a Rewarded format
     * records a reward of amount 1 for the close to report.
     */
    private fun onShowEvent(ad: ImaOutStreamAd, adRequest: AdRequest, event: AdEvent) {
      when (event.type) {
        AdEvent.AdEventType.STARTED -> {
          ad.onShown(adRequest)
        }
        AdEvent.AdEventType.COMPLETED -> {
          if (ad.reportAdNet?.adFormat == AdFormat.Rewarded) ad.reward = RewardModel(ad.adUnitId, 1)
        }
        else -> {}
      }
    }

    /**
     * Loader-level failure, raised before any manager exists, so there is no ad break to discard
     * here.
     */
    private fun onAdLoadError(ad: ImaOutStreamAd, adRequest: AdRequest, event: AdErrorEvent) {
      ad.onLoadFailed(adRequest)
    }

    /**
     * Logs every event except the frequent AD_PROGRESS ticks; LOADED passes the load-time show
     * flag on to onAdLoaded, and CLICKED is reported as a click.
     */
    private fun onStreamEvent(ad: ImaOutStreamAd, show: Boolean, adRequest: AdRequest, event: AdEvent) {
      if (event.type !== AdEvent.AdEventType.AD_PROGRESS) {
        ads.mraid.AdConfig.log("Event: ${event.type}")
      }
      when (event.type) {
        AdEvent.AdEventType.LOADED -> {
          ad.onAdLoaded(show, adRequest, false)
        }

        AdEvent.AdEventType.CLICKED -> {
          ad.reportEvent(AdEvent2.Click,null)
        }
        else -> {}
      }
    }

    /**
     * Logs the error and the current ad's universal ids, reports the load as failed, then drops
     * the ad break.
     */
    private fun onAdPlaybackError(adsManager: AdsManager, ad: ImaOutStreamAd, adRequest: AdRequest, errorEvent: AdErrorEvent) {
      ads.mraid.AdConfig.log("Ad Error: ${errorEvent.error.message}")
      ads.mraid.AdConfig.log("Discarding the current ad break with universal ad Ids: ${Arrays.toString(adsManager.currentAd?.universalAdIds)}")
      ad.onLoadFailed(adRequest)
      adsManager.discardAdBreak()
    }

    /**
     * Show-time error: drops the ad break on the stored manager, if there is one, then reports
     * failure.
     */
    private fun onAdBreakError(ad: ImaOutStreamAd, adRequest: AdRequest, adErrorEvent: AdErrorEvent) {
      ad.adsManager?.discardAdBreak()
      ad.onLoadFailed(adRequest)
    }
  }


  override fun show(adRequest: AdRequest) {
    val context = adRequest.context
    adShowedListener = adRequest.adShowedListener
    // isReady() requires isLoaded, adsManager and containerView.
    if (isReady()) {
      adsManager?.let {
        it.addAdEventListener {event -> onShowEvent(this,adRequest,event) }
        it.addAdErrorListener { event -> onAdBreakError(this,adRequest, event) }
      }
      // Stays false only when containerView is null at this point, which reports NO_VIEW_TO_ATTACH
      // rather than SHOW_ERROR.
      var show = false
      if (containerView != null) {
        // The activity reads the view, manager and close listener from these static fields, so
        // they are set before it is started.
        IMAOutStreamActivity.outStreamAdHelper = containerView
        IMAOutStreamActivity.adsManager = adsManager
        IMAOutStreamActivity.adUiListener = CloseAction(this,adRequest)
        // NEW_TASK: the request's context may be the application context.
        context.startActivity(Intent(context, IMAOutStreamActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Marks a full-screen ad as showing; callback then gets a null ad with false once the
        // activity is launched.
        AdDisplayState.isShowingFullScreen = true
        trackShown(context)
        if (callback != null) {
          callback!!.onResult(null, false)
        }
        show = true
      }
      if (!show) notifyError(adShowedListener,ErrorCode.NO_VIEW_TO_ATTACH)
    } else {
      notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
    }
  }

  /** Own cache rule: this loader is built with cacheTime -1, so the base expiry does not apply. */
  override fun isReady(): Boolean {
    return isLoaded && adsManager != null && containerView != null
  }

  /**
   * A ready ad with show true reports onLoaded and shows at once; with show false it is handed to
   * callback and onLoaded follows. Otherwise a new request starts, and the show flag travels to
   * the LOADED event.
   */
  override fun load(adRequest: AdRequest, show: Boolean) {
    val context = adRequest.context
    val adLoaderListener = adRequest.adLoaderListener
    if (isReady()) {
      if (show) {
        adLoaderListener?.onLoaded()
        show(adRequest)
      } else {
        if (callback != null) {
          callback!!.onResult(this,false)
        }

        adLoaderListener?.onLoaded()
      }
    } else {
      // A fresh player view replaces any earlier one; its containerAd frame hosts the IMA display
      // container.
      val containerAdView = ImaVideoPlayerView(context)
      containerView = containerAdView
      val frameLayout: FrameLayout = containerAdView.containerAd
      val adsLoader: AdsLoader = imaFactory.createAdsLoader(
        context,
        imaFactory.createImaSdkSettings(),
        ImaSdkFactory.createAdDisplayContainer(frameLayout,containerAdView)
      )
      adsLoader.addAdErrorListener { adErrorEvent ->
        onAdLoadError(
          this,
          adRequest,
          adErrorEvent
        )
      }
      adsLoader.addAdsLoadedListener { adsManagerLoadedEvent ->
        onManagerLoaded(
          this,
          adRequest,
          show,
          adsManagerLoadedEvent
        )
      }
      val adsRequest: AdsRequest = imaFactory.createAdsRequest()
      // The value is either an ad tag URL or an inline ads response
      if (URLUtil.isValidUrl(adTagUrl)) {
        adsRequest.setAdTagUrl(adTagUrl)
      } else {
        adsRequest.setAdsResponse(adTagUrl)
      }
      adsLoader.requestAds(adsRequest)
      // Counted as a request as soon as requestAds is called, before any response arrives.
      reportEvent( AdEvent2.Pa_Requests,null)
    }
  }

}
