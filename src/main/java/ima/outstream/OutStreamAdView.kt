/*
 * Plays an IMA out-stream video ad inside this FrameLayout, which serves as the SDK's
 * VideoAdPlayer and wraps a VideoView inflated from a layout. The SDK registers callbacks, stores
 * the ad through loadAd, then calls playAd, which sets the URI and listeners; onPrepared starts
 * playback and schedules a ProgressTask every 250 ms. pauseAd and stopAd cancel and drop that
 * timer, and pauseAd also sets paused so that the next playAd resumes instead of reloading. End
 * and error events go to every registered callback with the stored adMediaInfo. Taps on the cover
 * image toggle play and pause, and the thumbnail gets a MuteToggleListener.
 */
package ima.outstream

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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.VideoFrameBinding
import app.ui.binding.adMedia
import app.ui.binding.containerOverlay
import app.ui.binding.coverImage
import app.ui.binding.loadingSpinner
import app.ui.binding.thumbnailImage
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import io.weldero.mobile.ads.R
import java.util.Timer

class OutStreamAdView(context: Context) : FrameLayout(context), VideoAdPlayer {

    /**
     * The lazy holder defers reading binding, which is lateinit and only assigned inside init().
     */
    private val videoPlayerHolder = lazy { binding.adMedia }

    private val videoPlayer: VideoView
        get() = videoPlayerHolder.value

    /**
     * Adding does not check for duplicates, so a callback added twice is notified twice, and
     * remove drops one occurrence.
     */
    internal val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var timer: Timer? = null
    /** Set by pauseAd: the next playAd resumes the video already set. */
    private var paused = false
    /**
     * Milliseconds from the MediaPlayer; it stays 0 until onPrepared, so earlier progress updates
     * report a zero duration.
     */
    private var duration: Int = 0
    /**
     * Set by loadAd and dereferenced with !! when the ad ends or fails, so loadAd has to run
     * before either event.
     */
    internal var adMediaInfo: AdMediaInfo? = null
    internal var isMuted = false

    lateinit var binding: VideoFrameBinding

    init {
        init()
    }

    /**
     * This listener is set in init, and the first playAd that loads a URI replaces it with
     * onAdPlaybackCompleted.
     */
    private fun onCompletion(mediaPlayer: MediaPlayer) {
        Log.i("IMAOutStreamViewNative", "notifyImaOnContentCompleted")
        callbacks.forEach { callback -> callback.onContentComplete() }
    }

    /**
     * Only the video and the icon change here; paused and the progress timer are left as they are,
     * so progress keeps being reported while the user has paused.
     */
    private fun onPlayPauseClicked(view: View) {
        if (videoPlayer.isPlaying) {
            videoPlayer.pause()
            binding.coverImage.setImageResource(R.drawable.weldero_ic_play_circle)
        } else {
            videoPlayer.start()
            binding.coverImage.setImageResource(R.drawable.weldero_ic_pause_circle)
        }
    }

    private fun onVideoInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> binding.loadingSpinner.visibility = View.VISIBLE
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> binding.loadingSpinner.visibility =
                View.GONE
        }
        // Returning false reports the info event as not consumed.
        return false
    }

    private fun onPrepared(mediaPlayer: MediaPlayer) {
        duration = mediaPlayer.duration
        mediaPlayer.start()
        binding.coverImage.setImageResource(R.drawable.weldero_ic_pause_circle)
        // The info listener is attached here because this is the first point where the MediaPlayer
        // is handed over.
        mediaPlayer.setOnInfoListener(::onVideoInfo)

        Log.i("IMAOutStreamViewNative", "startAdTracking")
        // The null check keeps a second prepare from scheduling a second timer. A cancelled Timer
        // cannot be rescheduled, so pauseAd and stopAd also null it, which lets the next prepare
        // (or playAd resuming after pauseAd) create a fresh one.
        if (timer == null) {
            // Start the ad tracking timer, firing every 250 ms.
            timer = Timer()
            timer?.schedule(ProgressTask(this@OutStreamAdView), 250, 250)
        }

    }

    /**
     * Reached only for the VideoView that playAd prepared, since playAd installs this listener.
     */
    private fun onVideoError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.i("IMAOutStreamViewNative", "notifyImaSdkAboutAdError")
        when (what) {
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> Log.e(
                "IMAOutStreamViewNative",
                "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED"
            )
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> Log.e(
                "IMAOutStreamViewNative",
                "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT"
            )
        }
        callbacks.forEach { callback -> callback.onError(adMediaInfo!!) }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        return true
    }

    private fun onAdPlaybackCompleted(mediaPlayer: MediaPlayer) {
        Log.i("IMAOutStreamViewNative", "notifyImaSdkAboutAdEnded")
        // Callbacks hear onEnded for the ad first, then onContentComplete.
        callbacks.forEach { callback -> callback.onEnded(adMediaInfo!!) }
        Log.i("IMAOutStreamViewNative", "notifyImaOnContentCompleted")
        callbacks.forEach { callback -> callback.onContentComplete() }
        binding.coverImage.setImageResource(R.drawable.weldero_ic_play_circle)
    }


    /**
     * Each findChildViewById result is checked, and an absent id throws with its resource name;
     * some of the views checked are not passed to the binding.
     */
    fun init() {
        val root = LayoutInflater.from(context).inflate(R.layout.weldero_ima_native, null, false)

        // Every required view of the layout must be present.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val adMedia = ViewBindings.findChildViewById<VideoView>(root, R.id.ad_media)
            ?: missingView(R.id.ad_media)
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        val rootLayout = root as FrameLayout
        ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.container_controller)
            ?: missingView(R.id.container_controller)
        ViewBindings.findChildViewById<RelativeLayout>(root, R.id.container_media)
            ?: missingView(R.id.container_media)
        val containerOverlay = ViewBindings.findChildViewById<FrameLayout>(root, R.id.container_overlay)
            ?: missingView(R.id.container_overlay)
        val playState = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_play_state)
            ?: missingView(R.id.iv_play_state)
        val volume = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_volume)
            ?: missingView(R.id.iv_volume)
        val progressInit = ViewBindings.findChildViewById<ProgressBar>(root, R.id.progress_init)
            ?: missingView(R.id.progress_init)
        ViewBindings.findChildViewById<TextView>(root, R.id.tv_ads_2)
            ?: missingView(R.id.tv_ads_2)
        binding = VideoFrameBinding(rootLayout, adMedia, containerOverlay, playState, volume, progressInit)


        // The inflated layout fills this view and is centered.
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER

        layoutParams = params
        addView(binding.root)

        videoPlayer.setOnCompletionListener(::onCompletion)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(LifecycleListener(this))

        binding.thumbnailImage.setOnClickListener(MuteToggleListener(this))
        binding.coverImage.setOnClickListener(::onPlayPauseClicked)
    }

    val containerAd: FrameLayout
        get() = binding.containerOverlay

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /* start imasdk callback */

    override fun getAdProgress(): VideoProgressUpdate {
        // Both values are in milliseconds; the position is read live from the VideoView.
        return VideoProgressUpdate(
            videoPlayer.currentPosition.toLong(),
            duration.toLong()
        )
    }

    override fun getVolume(): Int {
        val audio: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Gives the music stream volume as a percentage with integer division: for example, level
        // 7 of a maximum of 15 gives 700 / 15 = 46.
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audio.getStreamMaxVolume(
            AudioManager.STREAM_MUSIC
        )
    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback)
    }

    /**
     * Only the info is kept; the media is not loaded until playAd.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        this.adMediaInfo = adMediaInfo
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        Log.i("IMAOutStreamViewNative", "stopAdTracking")
        // The VideoView keeps its position, so a later playAd can resume from it.
        videoPlayer.pause()
        paused = true
        timer?.cancel()
        timer = null
    }

    /**
     * The paused flag, not the adMediaInfo argument, decides between resuming and loading.
     */
    override fun playAd(adMediaInfo: AdMediaInfo) {
        // After pauseAd, the video resumes where it paused, with its progress reporting.
        if (paused) {
            paused = false
            videoPlayer.start()
            // A fresh Timer is needed because pauseAd cancelled the old one, and a cancelled Timer
            // cannot be scheduled again.
            timer = Timer().also { it.schedule(ProgressTask(this@OutStreamAdView), 250, 250) }
            return
        }
        // On this path playback does not start yet: onPrepared starts it once the URI is prepared,
        // and each call replaces the three listeners.
        videoPlayer.setVideoURI(Uri.parse(adMediaInfo.url))
        videoPlayer.setOnPreparedListener(::onPrepared)
        videoPlayer.setOnErrorListener(::onVideoError)
        videoPlayer.setOnCompletionListener(::onAdPlaybackCompleted)
    }

    override fun release() {

    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        Log.i("IMAOutStreamViewNative", "stopAdTracking")
        // Clearing paused below means the next playAd sets the URI again instead of calling start
        // on the stopped player.
        videoPlayer.stopPlayback()
        paused = false
        timer?.cancel()
        timer = null
    }

}
