/*
 * Runs each Audience Network format through the AdapterTest helpers, then drives the rewarded
 * provider and its listener by hand and measures the native layouts. The rewarded tests call the
 * provider's callbacks directly, so the event order they assert comes from the provider, not from
 * the controller.
 */
package app.ads.render

import android.graphics.Rect
import android.view.View
import app.admob.AdapterTest
import com.facebook.ads.AdView
import com.facebook.ads.NativeAdLayout
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.NativeAdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Audience Network (network 3, app.ads.render): every format AdNetLoader dispatches. */
class FanTest : AdapterTest() {
    @Test fun interstitial() = fullScreen("fan_interstitial")
    @Test fun rewardedWithItsReward() = fullScreen("fan_rewarded", hide = "hide:fan-rewarded-unitx1")
    @Test fun nativeFullScreen() = fullScreen("fan_interstitial_native", true)
    @Test fun bannerFullScreen() = fullScreen("fan_interstitial_banner", true)
    @Test fun banner() = inView("fan_banner", bannerRequest(), AdView::class.java)
    @Test fun native() = nativeInView("fan_native", NativeAdLayout::class.java)

    /** The rewarded ad is hidden when it closes: with the reward after the whole video, without one after an early close. */
    @Test fun rewardedHiddenOnClose() {
        for (completed in listOf(true, false)) {
            events.clear()
            // A new provider each round, so the reward granted in the first round cannot carry
            // into the second.
            val ad = RewardedAdProvider("fan-rewarded-unit", 0, 0, 3_600_000)
            ad.adShowedListener = showListener
            ad.onShown(request())
            val listener = RewardedAdListener(ad, request(), false)
            // Only a completed video grants the reward; the hide itself is sent by the close
            // below.
            if (completed) listener.onRewardedVideoCompleted()
            assertEquals(listOf("showed"), events)
            listener.onRewardedVideoClosed()
            assertEquals(listOf("showed", if (completed) "hide:fan-rewarded-unitx1" else "hide:"), events)
        }
    }

    /** A show that the SDK refuses (its ad is no longer valid) is a show error, and the next load requests a new ad. */
    @Test fun rewardedRefusedShowIsAnError() {
        val ad = RewardedAdProvider("fan-rewarded-unit", 0, 0, 3_600_000)
        ad.load(request(), false)
        waitFor { events.contains("loaded") }
        // Destroying the loaded ad makes the SDK refuse the show below, which must end in
        // SHOW_ERROR.
        ad.rewardedAd!!.destroy()
        ad.show(request())
        ad.load(request(), true)
        // Ends on the hide of the new ad or on a second error, so a failed retry also stops the
        // wait.
        waitFor { events.any { it.startsWith("hide") } || events.count { it.contains("Error") } > 1 }
        assertEquals(listOf("loaded", "showError:SHOW_ERROR", "loaded", "showed", "hide:fan-rewarded-unitx1"), events)
    }

    /** Each size's NativeAdLayout (60, 110, 280 dp) holds the headline, the body and the CTA (real text metrics). */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun nativeSizesShowHeadlineBodyAndCallToAction() {
        for (size in listOf(NativeAdRequest.Type.Small, NativeAdRequest.Type.Medium, NativeAdRequest.Type.Big)) {
            events.clear()
            container.removeAllViews()
            controller.loadAndShow("fan_native", NativeAdRequest.Builder(activity).sizeType(size)
                .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build())
            waitFor { events.contains("showed") }
            val ad = container.getChildAt(container.childCount - 1) as NativeAdLayout
            // A fixed width of 360 px and the height the layout asked for, both exact, so the text
            // wraps as it would on a device.
            ad.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ad.layoutParams.height, View.MeasureSpec.EXACTLY))
            ad.layout(0, 0, ad.measuredWidth, ad.measuredHeight)
            for (id in listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action)) {
                val view = ad.findViewById<View>(id)
                // Maps the child's bounds into the ad's coordinates so they can be compared with
                // the ad's own rect.
                val rect = Rect(0, 0, view.width, view.height).also { ad.offsetDescendantRectToMyCoords(view, it) }
                // Each view must have a non-empty area that lies wholly inside the ad; otherwise
                // it is clipped or missing.
                assertTrue("$size ${view.resources.getResourceEntryName(id)} $rect",
                    !rect.isEmpty && Rect(0, 0, ad.width, ad.height).contains(rect))
            }
        }
    }
}
