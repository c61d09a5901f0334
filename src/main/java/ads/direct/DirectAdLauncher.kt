/*
 * Opens the full-screen direct ad activity, handing it the renderer through a static weak
 * reference and the format and tag id as intent extras.
 */
package ads.direct

import android.content.Context
import android.content.Intent
import ads.network.AdFormat
import io.weldero.mobile.ads.directad.FullDirectAdActivity
import java.lang.ref.WeakReference

internal object DirectAdLauncher {
    fun launch(context: Context, fullScreenAdView: AdViewRenderer, type: AdFormat, tagId: String?) {
        // A launch while an ad is already showing is dropped, so only one runs at a time.
        if (FullDirectAdActivity.isShowing) {
            return
        }
        FullDirectAdActivity.adRef = WeakReference(fullScreenAdView)
        val intent = Intent(context, FullDirectAdActivity::class.java)
        // NEW_TASK lets a non-activity context start the activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("type", type.value)
        intent.putExtra("TAG_ID", tagId)
        context.startActivity(intent)
    }
}
