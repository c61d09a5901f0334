/*
 * Returns the adMedia VideoView from the ad view's binding each time it is invoked.
 */
package ima.outstream

import android.widget.VideoView
import app.ui.binding.adMedia

internal class AdMediaViewProvider(private val adView: OutStreamAdView) : () -> VideoView {
    override fun invoke(): VideoView {
        return adView.binding.adMedia
    }

}
