/*
 * Acts as a custom IMA video player: a full-size overlay whose VideoView plays the media the SDK
 * asks for and reports back through the registered VideoAdPlayerCallbacks. The SDK calls loadAd,
 * then playAd, and may call pauseAd or stopAd. playAd sets the source, and onPrepared starts
 * playback plus two timers: one sends ad progress every 250 ms, and one ticks the on-screen
 * progress bar each second. Completion and MediaPlayer errors are passed back to every callback.
 * attachTo puts the view into an activity's layout and wires the close button.
 */
package ima.outstream

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.VideoOverlayBinding
import app.ui.binding.containerOverlay
import app.ui.binding.ivClose
import app.ui.binding.progressBottom
import app.ui.binding.progressInit
import app.ui.binding.surfaceView
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import io.weldero.mobile.ads.R
import java.util.Timer
import java.util.TimerTask

class ImaVideoPlayerView(context: Context) : FrameLayout(context), VideoAdPlayer {
    var isMuted = false
    var adMediaInfo: AdMediaInfo? = null
    /**
     * Set by init from the inflated layout. init throws before returning if a child is missing, so
     * later code can rely on binding being set.
     */
    lateinit var binding: VideoOverlayBinding

    /**
     * Lazy so that the VideoView is read only after init has created binding.
     */
    private val videoPlayer by lazy { binding.surfaceView }

    internal var activity: Activity? = null
    /**
     * Runs AdProgressTask while an ad plays. It is set to null after cancel because a cancelled
     * Timer cannot be scheduled again.
     */
    private var adTimer: Timer? = null
    /** Set by pauseAd: the next playAd resumes the video already set. */
    private var paused = false
    /**
     * Drives ProgressTimerTask once a second for the bottom progress bar.
     */
    private var contentTimer: Timer? = null
    val callbacks = arrayListOf<VideoAdPlayerCallback>()
    /**
     * Media length in milliseconds, set by onPrepared. It is 0 until then, so early progress
     * reports carry a zero duration.
     */
    private var duration: Int = 0

    private var adCloseAction: CloseAction? = null

    init {
        init()
    }

    fun init() {
        // Each required child is looked up in turn. The first missing one leaves the run block
        // early, and the exception then names that id. On success the view fills its parent,
        // centred, and the volume icon gets a VolumeToggleListener. The plain return skips the
        // throw.
        val view = LayoutInflater.from(context).inflate(R.layout.weldero_intertitisal_ima, null, false)
        // Id of the child view looked up last; reported if it is missing
        var missingId = R.id.container_overlay
        run {
            val containerOverlay = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_volume
            val ivVolume = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.progress_bottom
            val progressBottom = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.progress_init
            val progressInit = ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.surface_view
            val surfaceView = ViewBindings.findChildViewById<VideoView>(view, missingId) ?: return@run

            binding = VideoOverlayBinding(
                view as ConstraintLayout, containerOverlay, ivClose, ivVolume,
                progressBottom, progressInit, surfaceView
            )
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            ).also { it.gravity = Gravity.CENTER }
            addView(binding.root)

            binding.apply {
                ivVolume.setOnClickListener(VolumeToggleListener(this@ImaVideoPlayerView))
            }
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    val containerAd: FrameLayout get() = binding.containerOverlay

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the per-second bar ticks once the view leaves the window.
        contentTimer?.cancel()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        // Both position and duration are in milliseconds.
        val position = videoPlayer.currentPosition.toLong()
        return VideoProgressUpdate(position, duration.toLong())
    }

    override fun getVolume(): Int {

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Scaled to 0–100 with integer division, e.g. a music level of 7 out of 15 gives 700 / 15
        // = 46.
        return volume * 100 / max

    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        // Only remembers the media. The error and completion notifications below use it with !!,
        // so they assume loadAd has run first.
        this.adMediaInfo = adMediaInfo
    }

    /**
     * Pauses the video and stops progress reporting until playAd resumes it.
     */
    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        Log.i("IMABasicSample", "stopAdTracking")
        videoPlayer.pause()
        paused = true
        adTimer?.cancel()
        adTimer = null
    }

    /**
     * Sets the source and listeners only. The video starts in onPrepared once the media is ready.
     * After pauseAd, it resumes where it paused, with its progress reporting.
     */
    override fun playAd(adMediaInfo: AdMediaInfo) {
        if (paused) {
            paused = false
            videoPlayer.start()
            // A new Timer is needed because pauseAd cancelled the old one.
            adTimer = Timer().also { it.schedule(AdProgressTask(this@ImaVideoPlayerView), 250, 250) }
            return
        }

        // A fresh ad: the source and all three listeners are set anew, so each handler works on
        // the current media.
        videoPlayer.apply {
            setVideoURI(Uri.parse(adMediaInfo.url))
            setOnPreparedListener { onPrepared(it) }
            setOnErrorListener { mediaPlayer: MediaPlayer, i: Int, i1: Int ->
                onError(
                    mediaPlayer, i, i1
                )
            }
            setOnCompletionListener { onCompletion(it) }
        }
    }

    override fun release() {
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        Log.i("IMABasicSample", "stopAdTracking")
        videoPlayer.stopPlayback()
        // Resetting paused makes the next playAd load its media from scratch instead of resuming.
        paused = false
        adTimer?.cancel()
        adTimer = null
    }

    /**
     * Wires the full-screen close button (ImaAdProvider.show wires the in-stream one). Lifecycle
     * tracking is registered on the application, not on the activity.
     */
    fun attachTo(activity: Activity, viewContainer: ConstraintLayout, adCloseAction: CloseAction?) {
        this.activity = activity
        this.adCloseAction = adCloseAction

        viewContainer.addView(this)
        // The close button finishes the host activity before running the caller's close action.
        binding.ivClose.setOnClickListener { onCloseClick(it) }

        (this.activity?.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))

    }

    private fun onCloseClick(view: View?) {
        activity?.finish()
        adCloseAction?.close()
    }

    /**
     * MediaPlayer.duration is in milliseconds; the bottom bar counts seconds, one step per
     * ProgressTimerTask tick.
     */
    private fun onPrepared(mediaPlayer: MediaPlayer) {
        duration = mediaPlayer.duration;
        // For example, a 30,500 ms video gives a bar maximum of 30.
        binding.progressBottom.max = duration / 1000

        mediaPlayer.start()
        // Guarded so that a repeated prepare does not start a second timer. pauseAd and stopAd
        // null the field, so the next prepare makes a new one.
        if (adTimer == null) {
            adTimer = Timer()
            adTimer?.schedule(
                AdProgressTask(this@ImaVideoPlayerView), 250, 250
            )
        }

        // The spinner is shown while buffering and hidden when buffering ends. Returning false
        // leaves the event marked as not handled.
        mediaPlayer.setOnInfoListener { player, what, extra: Int ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                binding.progressInit.visibility = VISIBLE
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                binding.progressInit.visibility = GONE
            }
            false
        }

        // Created once for this view, and its first tick runs immediately.
        if (contentTimer == null) {
            contentTimer = Timer()
            contentTimer?.schedule(
                ProgressTimerTask(this@ImaVideoPlayerView), 0, 1000
            );
        }
    }

    private fun onError(
        mediaPlayer: MediaPlayer, i: Int, i2: Int
    ): Boolean {
        notifyImaSdkAboutAdError(i)

        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called and the SDK gets an error rather than an ended event.
        return true
    }

    private fun notifyImaSdkAboutAdError(errorCode: Int) {
        Log.i("IMABasicSample", "notifyImaSdkAboutAdError")
        // The two known codes only get their own log lines; every error still reaches all
        // callbacks.
        if (errorCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            Log.e("IMABasicSample", "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED")
        } else if (errorCode == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Log.e("IMABasicSample", "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT")
        }

        for (callback in callbacks) {
            callback.onError(adMediaInfo!!)
        }
    }

    private fun notifyImaSdkAboutAdEnded() {
        Log.i("IMABasicSample", "notifyImaSdkAboutAdEnded")

        for (callback in callbacks) {
            callback.onEnded(adMediaInfo!!)
        }
    }

    private fun notifyImaOnContentCompleted() {
        Log.i("IMABasicSample", "notifyImaOnContentCompleted")

        for (callback in callbacks) {
            callback.onContentComplete()
        }
    }

    private fun onCompletion(mediaPlayer: MediaPlayer) {
        // Ended is sent before content complete, to each callback in the order it was registered.
        notifyImaSdkAboutAdEnded()
        notifyImaOnContentCompleted()
    }

}
