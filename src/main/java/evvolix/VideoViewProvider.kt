package evvolix

import android.widget.VideoView
import app.ui.binding.surfaceView

/**
 * Provides the video view from the container's binding.
 */
internal class VideoViewProvider(val owner: AdContainerView) : () -> VideoView {
    /**
     * The binding is read on each call, never cached.
     */
    override fun invoke(): VideoView {
        return owner.binding.surfaceView
    }
}
