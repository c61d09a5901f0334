/*
 * Holds the process-wide SDK settings in one object. These are mutable flags, an optional server
 * base that url() applies, and log(), which writes only while debugEnabled is set.
 */
package ads.mraid

import android.util.Log

/** The SDK's flags and its log. */
object AdConfig {
    var isTestMode = false
    var debugEnabled = false
    var isAmDevice = false
    var isPubDevice = false
    var testAds = false

    /** Base URL (e.g. http://127.0.0.1:8080) that replaces the config, geo and device-check hosts; null keeps them. */
    var serverUrl: String? = null

    /** The url with its scheme and host replaced by serverUrl when that is set. */
    fun url(url: String): String {
        val base = serverUrl ?: return url
        return base.trimEnd('/') + url.substring(url.indexOf('/', url.indexOf("//") + 2))
    }

    fun log(message: String) {
        if (debugEnabled) Log.d("WeldeRoAd", message)
    }
}
