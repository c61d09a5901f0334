/*
 * Looks up the activity's close button view, R.id.iv_close, each time it is invoked.
 */
package ads.direct

import android.widget.ImageView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.directad.FullDirectAdActivity

class CloseButtonLookup(private val activity: FullDirectAdActivity) : () -> ImageView {
    override fun invoke(): ImageView = activity.findViewById<ImageView>(R.id.iv_close)
}
