package ima.outstream

import android.content.Intent
import android.webkit.URLUtil
import android.widget.FrameLayout
import app.adnetwork.BaseAd
import app.ads.events.AdEvent2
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
import java.util.Arrays

/**
 * Outstream ad that loads through an IMA AdsLoader and shows in IMAOutStreamActivity, which
 * receives the player view and AdsManager through static fields.
 */
class ImaOutStreamAd(
  id: String,
  timeoutMs:Long,
  private val adTagUrl: String?
) : BaseAd(id, timeoutMs, -1L, -1L) {

  private val imaFactory: ImaSdkFactory by lazy {
    ImaSdkFactory.getInstance()
  }

  var containerView: ImaVideoPlayerView? = null

  private var adsManager: AdsManager? = null


  companion object {


    private fun onManagerLoaded(
      ad: ImaOutStreamAd,
      adRequest: AdRequest,
      show: Boolean,
      managerLoadedEvent: AdsManagerLoadedEvent
    ) {
      val adsManagerManual: AdsManager = managerLoadedEvent.adsManager
      ad.adsManager = adsManagerManual

      // Listeners are attached before init() so that events raised during initialisation reach
      // them.
      adsManagerManual.addAdErrorListener { ima.outstream.ImaOutStreamAd.onAdPlaybackError(adsManagerManual,ad, adRequest, it) }
      adsManagerManual.addAdEventListener {  ima.outstream.ImaOutStreamAd.onStreamEvent(ad,show, adRequest, it)  }
      adsManagerManual.init(ImaSdkFactory.getInstance().createAdsRenderingSettings())

    }

    private fun onAdStarted(ad: ImaOutStreamAd, adRequest: AdRequest, event: AdEvent) {
      when (event.type) {
        AdEvent.AdEventType.STARTED -> {
          ad.onAdShowed(adRequest)
        }
        else -> {}
      }
    }

    private fun onAdLoadError(ad: ImaOutStreamAd, adRequest: AdRequest, event: AdErrorEvent) {
      ad.onAdFailed(adRequest)
    }

    private fun onStreamEvent(ad: ImaOutStreamAd, show: Boolean, adRequest: AdRequest, event: AdEvent) {
      // AD_PROGRESS fires repeatedly during playback, so it is left out of the log.
      if (event.type !== AdEvent.AdEventType.AD_PROGRESS) {
        ads.mraid.AdConfig.log("Event: ${event.type}")
      }
      when (event.type) {
        AdEvent.AdEventType.LOADED -> {
          ad.handleAdLoaded(show, adRequest, false)
        }

        AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
          ad.trackEvent(AdEvent2.Click,null)
        }
        else -> {}
      }
    }

    private fun onAdPlaybackError(adsManager: AdsManager, ad: ImaOutStreamAd, adRequest: AdRequest, errorEvent: AdErrorEvent) {
      ads.mraid.AdConfig.log("Ad Error: ${errorEvent.error.message}")
      ads.mraid.AdConfig.log("Discarding the current ad break with universal ad Ids: ${Arrays.toString(adsManager.currentAd.universalAdIds)}")
      ad.onAdFailed(adRequest)
      adsManager.discardAdBreak()
    }

    private fun onAdBreakError(ad: ImaOutStreamAd, adRequest: AdRequest, adErrorEvent: AdErrorEvent) {
      ad.adsManager?.discardAdBreak()
      ad.onAdFailed(adRequest)
    }
  }


  override fun showAd(adRequest: AdRequest) {
    val activity = adRequest.context
    adShowedListener = adRequest.adShowedListener
    // isReady() already requires enabled, adsManager and containerView; canShow() repeats that
    // check.
    if (canShow() && isReady()) {
      adsManager?.let {
        it.addAdEventListener {event -> onAdStarted(this,adRequest,event) }
        it.addAdErrorListener { event -> onAdBreakError(this,adRequest, event) }
      }
      var show = false
      if (containerView != null) {
        // These static fields must be set before startActivity, because the activity reads them
        // instead of taking them from the Intent.
        IMAOutStreamActivity.outStreamAdHelper = containerView
        IMAOutStreamActivity.adsManager = adsManager
        IMAOutStreamActivity.adUiListener = CloseAction(this,adRequest)
        activity.startActivity(Intent(activity, IMAOutStreamActivity::class.java))
        onShowStarted(activity)
        // show becomes true only when loadCallback is set. Without it, NO_VIEW_TO_ATTACH is
        // reported below even though the activity was started.
        if (loadCallback != null) {
          loadCallback!!.onStateChanged(null, false)
          show = true
        }
      }
      if (!show) notifyShowError(adShowedListener,ErrorCode.NO_VIEW_TO_ATTACH)
    } else {
      notifyShowError(adShowedListener, ErrorCode.SHOW_ERROR)
    }
  }

  override fun canShow(): Boolean {
    return isReady() && enabled
  }

  override fun isReady(): Boolean {
    return true == enabled && adsManager != null && containerView != null
  }

  override fun loadAd(adRequest: AdRequest, show: Boolean) {
    val context = adRequest.context
    val adLoaderListener = adRequest.adLoaderListener
    // An already loaded ad skips the request. With show, onLoaded fires before showAd.
    if (isReady()) {
      if (show) {
        adLoaderListener?.onLoaded()
        showAd(adRequest)
      } else {
        if (loadCallback != null) {
          loadCallback!!.onStateChanged(this,false)
        }

        adLoaderListener?.onLoaded()
      }
    } else {
      // A fresh view replaces containerView. The same view acts as both the ad container host and
      // the video player.
      val containerAdView = ImaVideoPlayerView(context)
      containerView = containerAdView
      val frameLayout: FrameLayout = containerAdView.containerAd
      val samplePlayer: ImaVideoPlayerView = containerAdView
      val adsLoader: AdsLoader = imaFactory.createAdsLoader(
        context,
        imaFactory.createImaSdkSettings(),
        ImaSdkFactory.createAdDisplayContainer(frameLayout,samplePlayer)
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
        // A null or empty adTagUrl also lands here, since isValidUrl rejects both.
        adsRequest.setAdsResponse(adTagUrl)
      }
      adsLoader.requestAds(adsRequest)
      trackEvent( AdEvent2.Pa_Requests,null)
    }
  }

}
