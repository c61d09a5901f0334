package ads.mraid

import android.content.Context
import android.view.ViewGroup
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoPlayerHolder(
    val context: Context,
    val parentView: ViewGroup
) {

    var player: SimpleExoPlayer? = null
    var playerView: PlayerView? = null

    /**
     * The listener is registered on parentView and builds the player on each attach. If parentView
     * is already attached, no attach callback fires for it, so the player is built at once.
     */
    fun playVideo(videoUrl: String) {
        playerView = PlayerView(context).apply {
            useController = true
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        parentView.addView(playerView)

        val listener = VideoAttachListener(this, videoUrl)
        parentView.addOnAttachStateChangeListener(listener)
        if (parentView.isAttachedToWindow) listener.onViewAttachedToWindow(parentView)

    }


}
