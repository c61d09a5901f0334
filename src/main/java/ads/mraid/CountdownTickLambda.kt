/*
 * Updates the countdown label on each tick with the whole seconds left. Rewarded ads get reward
 * wording.
 */
package ads.mraid

import android.view.View
import ads.network.AdFormat
import io.weldero.mobile.ads.utils.FullScreenAdActivity

class CountdownTickLambda(private val activity: FullScreenAdActivity) : (Long) -> Unit {
        override fun invoke(millisUntilFinished: Long) {
            // A zero or negative value leaves the label as it is. Integer division truncates, so
            // 4500 ms shows as "4s" or "Reward in 4 seconds".
            if (millisUntilFinished > 0) {
                activity.binding.tvTime.apply {
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    text = if (activity.adType.value == AdFormat.Rewarded) {
                        "Reward in ${millisUntilFinished / 1000} seconds"
                    } else "${millisUntilFinished / 1000}s"
                }
            }
        }
    }
