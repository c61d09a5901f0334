/*
 * Does the plain HTTP GET used by both config fetches, and runs the app's init config request: the
 * GET and parse happen on WeldeRoAd.ioScope, and the outcome goes to SdkInitializer on the main
 * thread, success as an AdNetworkInit of four string fields.
 */
package network

import ads.mraid.AdConfig
import ads.network.AdNetworkInit
import app.ads.weldero.SdkInitializer
import io.weldero.mobile.ads.pub.WeldeRoAd
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** GET url (its host swapped by AdConfig.url); the body, or null for an answer other than 200 or an empty body. */
internal fun httpGet(url: String): String? {
    // The cast holds for both http and https addresses, whichever AdConfig.url returns.
    val connection = URL(AdConfig.url(url)).openConnection() as HttpURLConnection
    // 15 s each for connecting and for reading; a timeout throws, which both callers catch and
    // log.
    connection.connectTimeout = 15_000
    connection.readTimeout = 15_000
    try {
        // Reading responseCode sends the request; a non-200 answer returns null without reading
        // the body.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
        return connection.inputStream.bufferedReader().use { it.readText() }.ifBlank { null }
    } finally {
        // Runs on every path, including the early return and a thrown IOException, which still
        // goes up to the caller.
        connection.disconnect()
    }
}

/** Fetches the app's init config off the main thread and hands it to SdkInitializer on the main thread. */
class HttpRequester(private val initializer: SdkInitializer) {
    fun fetch(url: String) {
        val ad = WeldeRoAd.instance
        ad.ioScope.launch {
            val init = try {
                httpGet(url)?.let { JSONObject(it) }?.let {
                    // Missing fields become empty strings, so a reply with none of them still
                    // counts as a config.
                    AdNetworkInit(
                        it.optString("testGroup"),
                        it.optString("unityGameId"),
                        it.optString("pagAppId"),
                        it.optString("appodealKey")
                    )
                }
            } catch (e: Exception) {
                AdConfig.log("init config: $e")
                null
            }
            withContext(Dispatchers.Main) {
                // Exception, non-200 and blank body all end in onConfigFailed.
                if (init != null) initializer.initAdNetworks(init) else initializer.onConfigFailed()
            }
        }
    }
}
