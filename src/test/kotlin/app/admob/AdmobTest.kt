package app.admob

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Test

/** AdMob (network 2): every format AdNetLoader dispatches; the interstitial is SmokeTest's. */
class AdmobTest : AdapterTest() {
    @Test fun rewarded() = fullScreen("admob_rewarded", hide = "hide:reward admob-rewarded-unitx6")
    @Test fun appOpen() = fullScreen("admob_open")
    @Test fun nativeFullScreen() = fullScreen("admob_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("admob_interstitial_banner", true)
    @Test fun banner() = inView("admob_banner", bannerRequest(), AdView::class.java)
    @Test fun native() = nativeInView("admob_native", NativeAdView::class.java)
}
