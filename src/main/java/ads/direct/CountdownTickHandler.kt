/*
 * Updates the countdown text on each tick, showing whole seconds left, with reward wording for
 * rewarded ads.
 */
package ads.direct

import android.view.View
import io.weldero.mobile.ads.directad.FullDirectAdActivity

class CountdownTickHandler(private val activity: FullDirectAdActivity) : (Long) -> Unit {
    override fun invoke(millisLeft: Long) {
        if (millisLeft > 0) {
            if (
                activity.timerView.visibility != View.VISIBLE
            ) {
                activity.timerView.visibility = View.VISIBLE
            }
            val adType = activity.adType.value
            // Integer division truncates, so 4500 ms left shows as "4s" or "Reward in 4 seconds".
            if (adType == "rewarded") activity.timerView.text =
                "Reward in ${millisLeft / 1000} seconds" else activity.timerView.text =
                "${millisLeft / 1000}s"
        } else {
            if (
                activity.timerView.visibility != View.VISIBLE
            ) {
                activity.timerView.visibility = View.VISIBLE
            }
            val adType = activity.adType.value
            // At zero only rewarded ads change the text; other formats keep the last value shown.
            if (adType == "rewarded") activity.timerView.text = "Rewarded"
        }
    }
}
