package evvolix

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.ui.binding.thumbnailImage
import io.weldero.mobile.ads.R

/**
 * Toggles mute/unmute while displaying a button to change the volume.
 */
internal class VolumeToggleListener(
    val owner: AdContainerView)
    : View.OnClickListener {

    /**
     * Restored on unmute if this listener never recorded a volume.
     */
    var previousVolume = 1 // volume that was active prior to muting, default to first notch.

    override fun onClick(v: View) {
        val audio = owner.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (owner.isMuted) {
            // unmute
            owner.isMuted = false
            // This changes the device-wide music stream; flag 0 shows no system volume UI.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0)
            owner.binding.thumbnailImage
                .setImageResource(R.drawable.weldero_ic_volume_on)
        } else {
            // mute
            owner.isMuted = true
            // Store the current volume before zeroing it, so unmuting restores it.
            previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            owner.binding.thumbnailImage
                .setImageResource(R.drawable.weldero_ic_volume_off)
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        }
    }
}
