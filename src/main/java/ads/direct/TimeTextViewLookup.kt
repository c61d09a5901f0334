/*
 * Looks up the countdown TextView, R.id.tv_time, in the activity's layout each time it is invoked.
 */
package ads.direct

import android.widget.TextView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.directad.FullDirectAdActivity

class TimeTextViewLookup(private val activity: FullDirectAdActivity) : () -> TextView {
    override fun invoke(): TextView = activity.findViewById<TextView>(R.id.tv_time)
}
