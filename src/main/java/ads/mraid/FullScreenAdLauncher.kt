package ads.mraid

import android.content.Context
import android.content.Intent
import android.view.View
import ads.network.AdFormat
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import java.lang.ref.WeakReference

object FullScreenAdLauncher {
    /**
     * Launches a full-screen ad by navigating to FullScreenAdActivity.
     *
     * @param context The context used to start the activity.
     * @param ad The view containing the ad content.
     * @param listener Listener notified when the ad is closed.
     */
    @JvmStatic
    fun showFullScreenAd(
        context: Context,
        ad: View,
        listener: FullScreenAdListener?
    ) {
        // Always Interstitial here. ReadAdFormatLambda reads it back from the "format" extra.
        val adFormat = AdFormat.Interstitial

        // Store necessary data in FullScreenAdActivity's static fields
        FullScreenAdActivity.adView = WeakReference(ad)
        // The static fields are overwritten by each launch, so only the latest ad and listener are
        // kept. The view is held only weakly.
        FullScreenAdActivity.adListener = listener

        // Start FullScreenAdActivity with the ad format
        val intent = Intent(context, FullScreenAdActivity::class.java).apply {
            // Needed when context is not an Activity, since startActivity otherwise throws.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("format", adFormat)
        }

        // Launch the activity
        context.startActivity(intent)
    }
}
