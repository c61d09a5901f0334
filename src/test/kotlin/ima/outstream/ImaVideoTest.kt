/*
 * Checks how IMA requests are dispatched by type and size, and how each player drives its video
 * view. Robolectric's VideoView plays nothing, so play waits until the SDK has set a URI on the
 * ad's view, gives it a prepared 2 s MediaPlayer and fires onPrepared by hand. Later steps call
 * the shadow's completion and error listeners the same way. Full-size out-stream ads appear in
 * IMAOutStreamActivity, which the test starts from the recorded intent; other sizes and in-stream
 * ads render into the request's container. The exo object and a host MediaPlayer let the in-stream
 * tests see the host's players paused and resumed.
 */
package ima.outstream

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.VideoView
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.SdkTest
import io.weldero.mobile.ads.base.IMARequest
import io.weldero.mobile.ads.base.IMARequest.Size
import io.weldero.mobile.ads.base.IMARequest.Type
import io.weldero.mobile.ads.ima.outstream.IMAOutStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The IMA size dispatch of AdNetLoader and the routes' players, with the host's media player driven by hand. */
class ImaVideoTest : SdkTest() {
    /**
     * player and exo are the host's own players, which an in-stream ad pauses; the out-stream
     * tests pass null.
     */
    private fun ima(type: Type, size: Size, player: MediaPlayer? = null, exo: ExoPlayer? = null) =
        IMARequest.Builder(activity).withType(type).withSize(size).withMedia(player).withExoPlayer(exo)
            .adLoaderListener(loadListener).adShowedListener(showListener).withView(container).build()

    /** A prepared MediaPlayer of 2 s, as the system's player would be. */
    private fun mediaPlayer(uri: String): MediaPlayer {
        // Registers the URI with ShadowMediaPlayer as 2000 ms long, so that setDataSource and
        // prepare find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(2000, 0))
        return MediaPlayer().apply { setDataSource(uri); prepare() }
    }

    /** The ad's VideoView once IMA has handed it the media (playAd); onPrepared then starts it. */
    private fun play(video: () -> VideoView?): Pair<VideoView, MediaPlayer> {
        // Polls until the view exists and the SDK has given it a video URI.
        waitFor { video()?.let { shadowOf(it).videoURIString } != null }
        val view = video()!!
        val player = mediaPlayer(shadowOf(view).videoURIString)
        shadowOf(view).onPreparedListener.onPrepared(player)
        assertTrue("the ad's video plays once prepared", player.isPlaying)
        return view to player
    }

    @Test
    fun outStreamFullScreenPlaysInItsActivityAndReportsTheClose() {
        // A full-size out-stream ad opens IMAOutStreamActivity; the SDK only asks for it, so
        // startedActivity starts it.
        controller.loadAndShow("ima_video", ima(Type.OUT_STREAM, Size.Full))
        val screen = startedActivity(IMAOutStreamActivity::class.java)
        val (video, player) = play { screen.findViewById(R.id.surface_view) }
        // Ends the video as the system would; the ad still reports no hide until the close click.
        shadowOf(video).onCompletionListener.onCompletion(player)
        assertEquals(listOf("loaded", "showed"), events)
        screen.findViewById<android.view.View>(R.id.iv_close).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(listOf("loaded", "showed", "hide:"), events)
    }

    /** The full-screen video pauses with its own activity, also after another activity has ended. */
    @Test
    fun outStreamFullScreenVideoPausesWithItsActivityAfterAnotherOneEnds() {
        controller.loadAndShow("ima_video", ima(Type.OUT_STREAM, Size.Full))
        var intent: Intent? = null
        // Takes the recorded intent itself and keeps the ActivityController, so that the activity
        // can be paused later.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        val screen = Robolectric.buildActivity(IMAOutStreamActivity::class.java, intent).setup()
        val (video, _) = play { screen.get().findViewById(R.id.surface_view) }
        // Creates and destroys an unrelated activity; the video must still pause with its own
        // activity below.
        Robolectric.buildActivity(Activity::class.java).setup().destroy()
        screen.pause()
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).currentVideoState)
    }

    /** IMA pauses the ad, resumes it (playAd after pauseAd) and stops it: the video follows each call. */
    private fun pauseResumeStop(player: VideoAdPlayer, video: VideoView) {
        val media = AdMediaInfo(shadowOf(video).videoURIString)
        player.pauseAd(media)
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).currentVideoState)
        player.playAd(media)
        assertTrue("resumed, not set up again", video.isPlaying)
        player.stopAd(media)
        assertEquals(ShadowVideoView.STOP, shadowOf(video).currentVideoState)
    }

    @Test
    fun outStreamFullScreenPlayerPausesResumesAndStopsItsVideoForIma() {
        controller.loadAndShow("ima_video", ima(Type.OUT_STREAM, Size.Full))
        val screen = startedActivity(IMAOutStreamActivity::class.java)
        val (video, _) = play { screen.findViewById(R.id.surface_view) }
        // The activity's static helper is the VideoAdPlayer that IMA talks to for full-size ads.
        pauseResumeStop(IMAOutStreamActivity.outStreamAdHelper!!, video)
    }

    @Test
    fun outStreamInViewPlayButtonAndImaPauseResumeAndStopTheVideo() {
        controller.loadAndShow("ima_video", ima(Type.OUT_STREAM, Size.Medium))
        val (video, _) = play { container.findViewById(R.id.ad_media) }
        // The prepared player plays; Robolectric's VideoView learns that only from its own start().
        video.start()
        val button = container.findViewById<View>(R.id.iv_play_state)
        button.performClick() // pause
        button.performClick() // play again
        assertTrue("the play button resumes the video", video.isPlaying)
        // In the container, the OutStreamAdView itself is IMA's VideoAdPlayer.
        pauseResumeStop(container.getChildAt(0) as OutStreamAdView, video)
    }

    @Test
    fun outStreamOfAnotherSizePlaysInTheRequestViewUntilItsProgressEnds() {
        controller.loadAndShow("ima_video", ima(Type.OUT_STREAM, Size.Medium))
        val (video, _) = play { container.findViewById(R.id.ad_media) }
        assertTrue(container.getChildAt(0) is OutStreamAdView)
        // IMA polls getAdProgress; the ad ends when the position reaches the duration.
        video.seekTo(2000)
        // Advances the looper clock so that IMA's progress polling sees the position equal to the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { events.any { it.startsWith("hide") } }
        assertEquals(listOf("loaded", "showed", "hide:"), events)
    }

    /** The host's ExoPlayer: its calls go to events. */
    private val exo = object : ExoPlayer {
        override fun play() { events += "exo:play" }
        override fun pause() { events += "exo:pause" }
    }

    @Test
    fun inStreamPausesTheHostPlayersForTheAdAndResumesThem() {
        // The host content is playing before the ad, so the pause and the resume below can be
        // seen.
        val host = mediaPlayer("http://content.test/movie.mp4").apply { start() }
        controller.loadAndShow("ima_video", ima(Type.IN_STREAM, Size.Full, host, exo))
        val (video, player) = play { container.findViewById(R.id.surface_view) }
        assertFalse("host paused during the ad", host.isPlaying)
        // Only the presence of both is checked, not their order.
        assertTrue(events.containsAll(listOf("showed", "exo:pause")))
        shadowOf(video).onCompletionListener.onCompletion(player)
        waitFor { events.any { it.startsWith("hide") } }
        assertTrue("host resumed after the ad", host.isPlaying)
        // The last exo call must be play, so the host player was paused and then resumed.
        assertEquals("exo:play", events.last { it.startsWith("exo") })
        assertEquals(1, events.count { it.startsWith("hide") })
        // The in-stream ad view is removed from the container when the ad ends.
        assertEquals(0, container.childCount)
    }

    /** A media error ends the ad as its end does; IMA then has no current ad. */
    @Test
    fun inStreamMediaErrorResumesTheHostPlayers() {
        val host = mediaPlayer("http://content.test/movie.mp4").apply { start() }
        controller.loadAndShow("ima_video", ima(Type.IN_STREAM, Size.Full, host, exo))
        val (video, player) = play { container.findViewById(R.id.surface_view) }
        // An unknown media error from the ad's player, with no extra code.
        shadowOf(video).onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("host resumed after the error", host.isPlaying)
        assertEquals("exo:play", events.last { it.startsWith("exo") })
        assertEquals(0, container.childCount)
    }

    @Test
    fun inStreamCloseButtonEndsTheAdAsItsEndDoes() {
        val host = mediaPlayer("http://content.test/movie.mp4").apply { start() }
        controller.loadAndShow("ima_video", ima(Type.IN_STREAM, Size.Full, host, exo))
        play { container.findViewById(R.id.surface_view) }
        val close = container.findViewById<View>(R.id.iv_close)
        waitFor { close.visibility == View.VISIBLE } // ProgressTimerTask's fifth tick, on a real Timer
        close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("host resumed after the close", host.isPlaying)
        assertEquals("exo:play", events.last { it.startsWith("exo") })
        // Exactly one hide, with no reward, even though the close ends the ad as completion would.
        assertEquals(listOf("hide:"), events.filter { it.startsWith("hide") })
        assertEquals(0, container.childCount)
    }

    /** A rewarded unit watched to the end and closed gets its reward. */
    @Test
    fun rewardedOutStreamWatchedToTheEndRewardsOnClose() {
        controller.loadAndShow("ima_rewarded", request())
        val screen = startedActivity(IMAOutStreamActivity::class.java)
        val (video, player) = play { screen.findViewById(R.id.surface_view) }
        // The video completes before the close, which is what earns the reward in the hide.
        shadowOf(video).onCompletionListener.onCompletion(player)
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.iv_close).performClick()
        assertEquals(listOf("loaded", "showed", "hide:ima-rewarded-unitx1"), events)
    }

    @Test
    fun vastUnitOfAnotherNetworkTakesTheSizeDispatchAndBackReportsTheClose() {
        // With an IMA Full request, the admob_vast key must open IMAOutStreamActivity just as an
        // IMA unit does.
        controller.loadAndShow("admob_vast", ima(Type.OUT_STREAM, Size.Full))
        val screen = startedActivity(IMAOutStreamActivity::class.java)
        play { screen.findViewById(R.id.surface_view) }
        // Back, not the close button, must end the ad and report the hide.
        @Suppress("DEPRECATION") screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(listOf("loaded", "showed", "hide:"), events)
    }
}
