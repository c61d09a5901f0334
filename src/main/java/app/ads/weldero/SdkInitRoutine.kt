/*
 * Performs device and app setup for SDK init, storing app version and device type on the shared ad
 * object before marking it ready and reporting readiness.
 */
package app.ads.weldero

import ads.mraid.AdUtils
import android.content.Context
import android.content.pm.PackageInfo
import io.weldero.mobile.ads.pub.WeldeRoAd

class SdkInitRoutine constructor(
    private val context: Context,
    private val ad: WeldeRoAd
) {
    suspend fun run() {
        AdUtils.fetchGeoCountry()
        AdUtils.checkTestMode(context)
        AdUtils.logAppName(context)
        val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // A missing versionName is stored as empty.
        ad.appVersion = pInfo.versionName ?: ""
        if (AdUtils.isTabletLayout(context)) {
            ad.deviceType = "tablet"
        }
        ad.readyToShow = true
        ad.notifyInitReady(ad.initListener)
    }
}
