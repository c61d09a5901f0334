/*
 * Click handler that mutes or unmutes music volume and swaps the icon, restoring the volume saved
 * when muting.
 */
package ima.outstream

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.ui.binding.thumbnailImage
import io.weldero.mobile.ads.R

/**
 * Toggles mute on STREAM_MUSIC.
 */
class VolumeToggleListener(private val view: ImaVideoPlayerView) : View.OnClickListener{
  /**
   * Volume restored on unmute; if the view starts muted, the first click sets volume 1.
   */
  private var mPrevVolume = 1
  override fun onClick(v: View) {
    val audio =
      view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    if (view.isMuted) {
      view.isMuted = false
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, mPrevVolume, 0)
      view.binding.thumbnailImage.setImageResource(R.drawable.weldero_ic_volume_on)
    } else {
      view.isMuted = true
      // Saved before zeroing, otherwise the restore would read 0.
      mPrevVolume =
        audio.getStreamVolume(AudioManager.STREAM_MUSIC)
      view.binding.thumbnailImage.setImageResource(R.drawable.weldero_ic_volume_off)
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }
  }
}
