/*
 * Builds a muted, auto-playing player for the URL when the view is attached and releases it when
 * detached. The player is stored in the holder so the detach callback can find it.
 */
package ads.mraid

import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

class VideoAttachListener(private  val videoHolder: VideoPlayerHolder,private val videoUrl: String) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // A new player is built on every attach, using the holder's context.
        val player = SimpleExoPlayer.Builder(videoHolder.context).build()
        videoHolder.playerView?.player = player

        val mediaItem = MediaItem.fromUri(videoUrl)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true

        player.volume = 0f
        videoHolder.player = player
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Clearing the field after release lets a later attach store a fresh player.
        videoHolder.player?.release()
        videoHolder.player = null
    }

}
