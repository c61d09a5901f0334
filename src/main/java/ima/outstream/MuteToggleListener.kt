/*
 * Handles clicks on the out-stream view's volume icon: it flips the view's isMuted flag, swaps the
 * thumbnail icon and changes the device's music stream volume.
 */
package ima.outstream

import android.content.Context
import android.media.AudioManager
import android.view.View
import app.ui.binding.thumbnailImage
import io.weldero.mobile.ads.R

/**
 * Muting saves the music volume and sets it to 0; unmuting restores the
 * saved level.
 */
internal class MuteToggleListener(private val adView: OutStreamAdView) : View.OnClickListener {

    /**
     * The level restored on unmute. It is 1 if the view reports muted before this listener has
     * saved a level.
     */
    var savedVolume = 1

    override fun onClick(v: View) {
        val audioManager =
            adView.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (adView.isMuted) {
            adView.isMuted = false

            // Flag 0 changes the volume without showing the system volume UI or playing a sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
            adView.binding.thumbnailImage.setImageResource(R.drawable.weldero_ic_volume_on)
        } else {
            adView.isMuted = true
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            adView.binding.thumbnailImage.setImageResource(R.drawable.weldero_ic_volume_off)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        }
    }
}
