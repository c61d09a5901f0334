/*
 * Drives house ads end to end through the controller with Robolectric: each test loads and shows a
 * key, waits for the listeners' events, then checks the resulting views. Full-screen ads arrive as
 * a started FullDirectAdActivity intent that the test builds into an activity; view ads land as
 * the single child of the shared container, which the helpers empty first.
 */
package ads.direct

import ads.mraid.VideoPlayerHolder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.base.NativeAdViewBinder
import io.weldero.mobile.ads.directad.FullDirectAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** House ads (network weldero, type direct) through the controller against the stand-in server. */
class DirectAdsTest : SdkTest() {

    /** Interstitial, rewarded and open: countdown, then close, then onAdHide (with the reward for rewarded). */
    @Test
    fun fullScreenFormatsCountDownThenCloseWithTheirResult() {
        // Each triple is the key, a regex for the countdown text and the expected hide event; the
        // regex accepts either of two countdown values, e.g. 3s or 2s.
        for ((key, text, hide) in listOf(Triple("direct_interstitial", "[23]s", "hide:"),
                Triple("direct_rewarded", "Reward in [23] seconds", "hide:rewardedx1"), Triple("direct_open", "[12]s", "hide:"))) {
            // events is shared across passes, so it is cleared for each key.
            events.clear()
            controller.loadAndShow(key, request())
            var intent: android.content.Intent? = null
            // The show asks for its activity through an intent; the test polls until Robolectric
            // has recorded it.
            waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
            // setup creates, starts and resumes the activity, which is when the show is reported.
            val ac = Robolectric.buildActivity(FullDirectAdActivity::class.java, intent).setup()
            val a = ac.get()
            assertEvent("showed")
            assertTrue(key, a.findViewById<TextView>(R.id.tv_time).text.matches(Regex(text)))
            if (key == "direct_open") assertTrue(shadowOf(a.findViewById<WebView>(R.id.web)).lastLoadedUrl.endsWith("/page.html"))
            val close = a.findViewById<View>(R.id.iv_close)
            assertEquals(View.GONE, close.visibility)
            // Four seconds of main-looper time run the countdown out, after which close is
            // visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            assertEquals(View.VISIBLE, close.visibility)
            close.performClick()
            assertTrue(a.isFinishing)
            // The activity is torn down before the hide events are checked.
            ac.pause().stop().destroy()
            // Only hide events are compared, so exactly one hide per show is required.
            assertEquals(listOf(hide), events.filter { it.startsWith("hide:") })
        }
    }

    /**
     * Native small, medium and big take their own layout; only big gets the media (VAST). Custom fills the app's layout,
     * and without a view binder the small one.
     */
    @Test
    fun nativeSizesAndCustomFillTheirLayout() {
        for (size in listOf(NativeAdRequest.Type.Small, NativeAdRequest.Type.Medium, NativeAdRequest.Type.Big)) {
            val media = showNative(nativeRequest().sizeType(size).build()).findViewById<ViewGroup>(R.id.ad_video)
            // Only Big waits, since its media child arrives later than the show.
            if (size == NativeAdRequest.Type.Big) waitFor { media.childCount == 1 } // the VAST arrives over HTTP
            // Small and Medium must leave the media group empty.
            assertEquals(size.name, if (size == NativeAdRequest.Type.Big) 1 else 0, media.childCount)
        }
        val binder = NativeAdViewBinder.Builder(R.layout.weldero_direct_native_big).setTitleTextViewId(R.id.ad_headline)
            .setBodyTextViewId(R.id.ad_body).setIconImageViewId(R.id.ad_icon).setCallToActionButtonId(R.id.ad_call_to_action)
            .setMediaContentViewGroupId(R.id.ad_video).build()
        val ad = showNative(nativeRequest().sizeType(NativeAdRequest.Type.Custom).withNativeAdViewBinderCustom(binder).build())
        waitFor { ad.findViewById<ViewGroup>(R.id.ad_video).childCount == 1 }
        // With a binder, the media group gets the video and the web view stays hidden.
        assertEquals(View.GONE, ad.findViewById<View>(R.id.web).visibility)
        // Without a binder the custom request must still show with the expected texts.
        showNative(nativeRequest().sizeType(NativeAdRequest.Type.Custom).build())
    }

    /** Banner: the title goes into ad_body, as a template filled with the tag's height when directAdEnabled. */
    @Test
    fun bannerShowsTitleOrFilledTemplate() {
        assertEquals("Stand-in house ad", showBanner("direct_banner"))
        // The template starts with the 100px height that the Medium tag gives.
        assertTrue(showBanner("direct_banner_template").startsWith("<div style=\"height:100px;width:"))
    }

    /** A video played into a container already on screen starts at once. */
    @Test
    fun videoPlaysInAContainerAlreadyOnScreen() {
        val holder = VideoPlayerHolder(activity, container)
        holder.playVideo(server.baseUrl() + "/creatives/video.mp4")
        // playerView has a player right after playVideo, with no looper idling in between.
        assertNotNull(holder.playerView?.player)
        // Released so the player does not outlive the test.
        holder.player?.release()
    }

    /**
     * Every native request reports to this test's listeners and fills the shared container.
     */
    private fun nativeRequest() = NativeAdRequest.Builder(activity).adLoaderListener(loadListener)
        .adShowedListener(showListener).withView(container)

    private fun showNative(request: AdRequest): View {
        events.clear()
        // Emptied first so the child count below counts only this show.
        container.removeAllViews()
        controller.loadAndShow("direct_native", request)
        waitFor { events.contains("showed") }
        assertEquals(1, container.childCount)
        val ad = container.getChildAt(0)
        assertEquals("Stand-in VAST ad", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertEquals("A house ad with a VAST video", ad.findViewById<TextView>(R.id.ad_body).text.toString())
        return ad
    }

    private fun showBanner(key: String): String {
        events.clear()
        container.removeAllViews()
        controller.loadAndShow(key, BannerAdRequest.Builder(activity).tag(BannerAdRequest.AdTag.Medium)
            .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build())
        waitFor { events.contains("showed") }
        assertEquals(1, container.childCount)
        // A banner's text is read from ad_body of the single child.
        return container.getChildAt(0).findViewById<TextView>(R.id.ad_body).text.toString()
    }
}
