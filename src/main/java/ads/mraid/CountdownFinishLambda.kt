package ads.mraid

import android.view.View
import io.weldero.mobile.ads.utils.FullScreenAdActivity

class CountdownFinishLambda(private val activity: FullScreenAdActivity) : () -> Unit {
        override fun invoke() {
            setupCloseButton()
        }

        /**
         * Hides the countdown and shows the close button. Clicking it notifies the static
         * listener, if set, before finishing the activity.
         */
        private fun setupCloseButton() {
            val binding = activity.binding
            binding.countdownText.visibility = View.GONE

            binding.closeButton.apply {
                setOnClickListener { onCloseClick() }
                visibility = View.VISIBLE
            }
        }

        private fun onCloseClick() {
            FullScreenAdActivity.adListener?.onClosed()
            activity.finish()
        }
    }
