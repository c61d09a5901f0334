/*
 * Runs each AdMob format through the shared AdapterTest helpers, and checks two paths in which the
 * adapters are used directly, without the controller.
 */
package app.admob

import android.os.Looper
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import io.weldero.mobile.ads.base.NativeAdRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** AdMob (network 2): every format AdNetLoader dispatches; the interstitial is SmokeTest's. */
class AdmobTest : AdapterTest() {
    /**
     * The expected hide carries the reward as type, x and amount, in the format of SdkTest's
     * showListener.
     */
    @Test fun rewarded() = fullScreen("admob_rewarded", hide = "hide:reward admob-rewarded-unitx6")
    @Test fun appOpen() = fullScreen("admob_open")
    @Test fun nativeFullScreen() = fullScreen("admob_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("admob_interstitial_banner", true)
    @Test fun banner() = inView("admob_banner", bannerRequest(), AdView::class.java)
    @Test fun native() = nativeInView("admob_native", NativeAdView::class.java)

    /** A native ad shown by an adapter that no loader drives (no load callback) is shown with no error. */
    @Test fun nativeShownWithoutLoaderCallback() {
        AdmobNativeAd("admob-native-unit", 0, 0, 3_600_000).load(NativeAdRequest.Builder(activity)
            .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build(), true)
        waitFor { events.contains("showed") }
        assertEquals(listOf("loaded", "showed"), events)
    }

    /** An app open ad that failed to show is dropped: the next load requests a new ad, which shows. */
    @Test fun appOpenFailedShowLoadsAnew() {
        val manager = AppOpenAdManager("admob-open-unit", 0, 0, 3_600_000)
        manager.load(request(), false)
        waitFor { events.contains("loaded") }
        // Shown once already (as by another screen): the stand-in fails its next show.
        manager.appOpenAd!!.show(activity)
        shadowOf(Looper.getMainLooper()).idle()
        manager.show(request())
        waitFor { events.any { it.contains("Error") } }
        // The failed ad must have been dropped: this load fetches a new one, which loads, shows
        // and hides.
        manager.load(request(), true)
        // Stops waiting at four events while the assert expects five, so the hide must come in the
        // same main-looper idle as the show.
        waitFor { events.size >= 4 }
        assertEquals(listOf("loaded", "showError:SHOW_ERROR", "loaded", "showed", "hide:"), events)
    }
}
