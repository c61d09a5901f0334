package app.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.ads.events.AdEvent
import io.weldero.mobile.ads.base.AdRequest

internal class NativeLoadListener(
    val nativeAd: AdmobNativeAd, val adRequest: AdRequest, val loadOnly:Boolean
) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        nativeAd.reportEvent(AdEvent.Click, null)
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        // Failures go straight to onLoadFailed, and no ad state is cleared here.
        nativeAd.onLoadFailed(adRequest)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Like the banners, this passes false as the third argument, while interstitials pass
        // true.
        nativeAd.onAdReady(loadOnly, adRequest,false)
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        nativeAd.destroyAd()
    }
}
