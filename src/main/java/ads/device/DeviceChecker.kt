/*
 * Runs on the IO dispatcher. It resolves the base URL through AdConfig.url and adds the id as a
 * URL-encoded id query parameter; a null id sends an empty value. The whole response body is read
 * as JSON, and isAmDevice and isPubDevice go into a TestDevice, each defaulting to false when
 * missing. Any exception, including a connect or read timeout after 15 s or an unparsable body,
 * becomes a failed Result through runCatching.
 */
package ads.device

import ads.mraid.AdConfig
import app.testmode.device.TestDevice
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Asks the device-check service whether a device id is a registered test device. */
class DeviceChecker {
    suspend fun checkDevice(url: String, id: String?): Result<TestDevice> = withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(AdConfig.url(url) + "?id=" + URLEncoder.encode(id ?: "", "UTF-8"))
                .openConnection() as HttpURLConnection
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            try {
                val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                TestDevice(json.optBoolean("isAmDevice"), json.optBoolean("isPubDevice"))
            } finally {
                // The connection is released whether parsing succeeded or threw.
                connection.disconnect()
            }
        }
    }
}
