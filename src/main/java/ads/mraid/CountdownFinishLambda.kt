/*
 * Runs once the countdown ends. It hides the time label and shows a close button; the button
 * reports the ad hidden and then finishes the activity. A reward is reported only when the
 * activity's ad type is Rewarded.
 */
package ads.mraid

import android.view.View
import ads.network.AdFormat
import io.weldero.mobile.ads.utils.FullScreenAdActivity

class CountdownFinishLambda(private val activity: FullScreenAdActivity) : () -> Unit {
        override fun invoke() {
            setupCloseButton()
            if (activity.adType.value == AdFormat.Rewarded) {
                // The arguments 0 and "reward" are fixed. When no listener is set, no reward is
                // reported.
                FullScreenAdActivity.adListener?.onEarnedReward(0, "reward")
            }
        }

        private fun setupCloseButton() {
            val binding = activity.binding
            binding.tvTime.visibility = View.GONE

            binding.ivClose.apply {
                setOnClickListener { onCloseClick() }
                visibility = View.VISIBLE
            }
        }

        private fun onCloseClick() {
            // The listener is told before the activity finishes. A null listener skips only this
            // notice.
            FullScreenAdActivity.adListener?.onAdHidden()
            activity.finish()
        }
    }
