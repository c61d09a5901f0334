package app.admob

import android.content.Context
import app.ads.events.AdEvent2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode

/**
 * Handles full-screen events for one shown app open ad. The context is passed on to trackShown.
 */
internal class AppOpenContentCallback(
    private val owner: AppOpenAdManager,
    private val request: AdRequest,
private val context: Context?,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // Cleared on dismiss so the next loadAd takes the load path instead of the cached branch.
        owner.appOpenAd = null
        owner.hideAd(request)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        owner.onShown(request)
        owner.trackShown(context)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // The failed ad is dropped, so the next loadAd requests a new one. A show failure is
        // reported both to the show listener and to the load callback.
        owner.appOpenAd = null
        owner.isLoaded = false
        owner.notifyError(owner.adShowedListener, ErrorCode.SHOW_ERROR)
        owner.callback?.onResult(null, false)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        owner.reportEvent(
            AdEvent2.Click,
            null
        )
    }
}
