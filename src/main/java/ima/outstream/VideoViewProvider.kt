/*
 * Returns the VideoView from the view's binding; videoViewOf builds a provider and invokes it
 * once.
 */
package ima.outstream

import android.widget.VideoView
import app.ui.binding.surfaceView
import kotlin.jvm.functions.Function0

class VideoViewProvider(private val view: ImaVideoPlayerView) : Function0<VideoView?> {
  override fun invoke(): VideoView = view.binding.surfaceView
}

fun videoViewOf(view: ImaVideoPlayerView): VideoView = VideoViewProvider(view)()
