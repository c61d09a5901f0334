/*
 * Shows each ORTB key, then plays the page's side of the MRAID exchange by hand: finishes the
 * page, makes the bridge calls from another thread, and checks the state, the controller and the
 * listeners after the main looper runs. Closing the expanded ad empties the container and reports
 * a show error.
 */
package ads.nativead

import ads.mraid.MraidBridge
import ads.mraid.MraidState
import ads.mraid.MraidWebView
import android.os.Looper
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * ORTB native and banner: the partner unit's page is shown in an MraidWebView. Robolectric runs no
 * JavaScript, so the test calls the bridge as the stand-in page does (getState, getPlacementType,
 * addEventListener on load; expand on a tap) and then closes it.
 */
class OrtbAdsTest : SdkTest() {

    @Test
    fun nativeAndBannerShowThePageAndAnswerItsBridgeCalls() {
        checkOrtb("ortb_native", NativeAdRequest.Builder(activity).adLoaderListener(loadListener)
            .adShowedListener(showListener).withView(container).build())
        checkOrtb("ortb_banner", BannerAdRequest.Builder(activity).adLoaderListener(loadListener)
            .adShowedListener(showListener).withView(container).build())
    }

    private fun checkOrtb(key: String, request: AdRequest) {
        events.clear()
        controller.loadAndShow(key, request)
        waitFor { events.contains("showed") }
        // The ad view must be the container's first child and an MraidWebView.
        val web = container.getChildAt(0) as MraidWebView
        val page = shadowOf(web)
        // The loaded HTML must contain the call to the bridge's expand.
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("AndroidInterface.expand"))
        // Called by hand so the page-finished handling runs; it must inject window.mraid.
        page.webViewClient.onPageFinished(web, null)
        assertTrue(page.lastEvaluatedJavascript.contains("window.mraid = mraid"))
        val bridge = page.getJavascriptInterface("AndroidInterface") as MraidBridge
        // The page's calls come on the WebView's bridge thread.
        onBridgeThread {
            assertEquals("default inline", bridge.getState() + " " + bridge.getPlacementType())
            bridge.addEventListener("viewableChange")
            bridge.expand(null)
        }
        // Idled so work the bridge handed to the main thread runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MraidState.Expanded, bridge.state)
        assertTrue(bridge.adController!!.viewController.isOpen)
        assertTrue(bridge.eventListeners.contains("viewableChange"))
        onBridgeThread { bridge.close() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
        // Closing reports LOADED_ERROR through the show listener.
        assertEvent("showError:LOADED_ERROR")
    }

    private fun onBridgeThread(block: () -> Unit) {
        var error: Throwable? = null
        // join waits for the block; a Throwable is kept and rethrown here, so an assertion failing
        // on the other thread fails the test.
        Thread { try { block() } catch (t: Throwable) { error = t } }.apply { start(); join() }
        error?.let { throw it }
    }
}
