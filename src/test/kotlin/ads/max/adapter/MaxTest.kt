package ads.max.adapter

import app.admob.AdapterTest
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import org.junit.Assert.assertFalse
import org.junit.Test

/** AppLovin MAX (network 4): every format AdNetLoader dispatches; banner full-screen is MrecAd. */
class MaxTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("max_interstitial")
    @Test fun rewarded() = fullScreen("max_rewarded", hide = "hide:reward max-rewarded-unitx5")
    @Test fun appOpen() = fullScreen("max_open")
    @Test fun nativeFullScreen() = fullScreen("max_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("max_interstitial_banner", true)
    /** The shown banner is used up: the key holds no ready ad. */
    @Test fun banner() {
        inView("max_banner", bannerRequest(), MaxAdView::class.java)
        assertFalse(controller.isReady("max_banner"))
    }
    @Test fun native() = nativeInView("max_native", MaxNativeAdView::class.java)
}
