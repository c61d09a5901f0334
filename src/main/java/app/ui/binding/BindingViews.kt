/*
 * Gives the names the video players read to the fields of VideoOverlayBinding and
 * VideoFrameBinding, as read-only extension properties; each getter returns the bound field every
 * time it is read, so no view is looked up or cached.
 */
package app.ui.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView

// The names the players read the bound views by (ids in the comments).

/** surface_view */
val VideoOverlayBinding.surfaceView: VideoView get() = videoView
/** container_overlay */
val VideoOverlayBinding.containerOverlay: FrameLayout get() = flVideo
/** iv_close, shown by ProgressTimerTask after 5 s */
val VideoOverlayBinding.ivClose: ImageView get() = imgViewAvatar
/**
 * Reads the same bound view as ivClose, so an image or visibility set through either name shows
 * through the other.
 */
val VideoOverlayBinding.coverImage: ImageView get() = imgViewAvatar
/** iv_volume */
val VideoOverlayBinding.thumbnailImage: ImageView get() = imgViewThumn
/** progress_bottom */
val VideoOverlayBinding.progressBottom: ProgressBar get() = progressBar2
/**
 * Same bound view as progressBottom.
 */
val VideoOverlayBinding.loadingSpinner: ProgressBar get() = progressBar2
/** progress_init */
val VideoOverlayBinding.progressInit: ProgressBar get() = progressBar4

/** ad_media */
val VideoFrameBinding.adMedia: VideoView get() = videoView
/** container_overlay */
val VideoFrameBinding.containerOverlay: FrameLayout get() = frameLayout
/** iv_play_state */
val VideoFrameBinding.coverImage: ImageView get() = imgViewAvatar
/** iv_volume */
val VideoFrameBinding.thumbnailImage: ImageView get() = imgViewThumn
/** progress_init */
val VideoFrameBinding.loadingSpinner: ProgressBar get() = progressBar2
