/*
 * Hides the countdown text, shows the close button and wires its click to run the current ad's
 * hide action and then finish the activity.
 */
package ads.direct

import android.view.View
import io.weldero.mobile.ads.directad.FullDirectAdActivity

class CloseClickHandler(private val activity: FullDirectAdActivity) : () -> Unit {
    companion object {
        private fun onCloseClick(activity: FullDirectAdActivity, itemContaineView: View) {
            // The ad is held weakly and may be gone; then hiding is skipped but the activity still
            // finishes.
            val item = FullDirectAdActivity.adRef?.get()
            item?.hideAction?.execute()
            activity.finish()
        }
    }

    private fun showCloseButton() {
            activity.timerView.visibility = View.GONE
            activity.closeButtonView.value.setOnClickListener {
                onCloseClick(activity, it)
            }
            activity.closeButtonView.value.visibility = View.VISIBLE
    }

    override fun invoke() {
        showCloseButton()
    }
}
