/*
 * Turns the config server's JSON for one ad unit into an AdNetLoader: enqueue does the GET and
 * parse on WeldeRoAd.ioScope, then switches to Dispatchers.Main to hand the loader, or its
 * absence, to the AdLoadHandler. parse also records two facts before returning, the unit's format
 * in AdEventTypeMap and the frequency rule in RequestStore, so both exist before the handler sees
 * the loader.
 */
package network

import ads.mraid.AdConfig
import ads.mraid.AdUtils.toAdNetwork
import ads.mraid.AdUtils.toAdType
import ads.mraid.AdUtils.toVastType
import ads.network.AdContent
import ads.network.AdCreative
import ads.network.AdDisplaySettings
import ads.network.AdMedia
import ads.network.AdNetLoader
import app.ads.weldero.AdLoadHandler
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.ConfigCallback
import org.json.JSONObject
import util.AdEventTypeMap
import util.RequestStore

/**
 * Fetches one ad-unit config off the main thread, then on the main thread the loader built from it goes to the AdLoadHandler,
 * after the unit's format and the config's frequency rule are recorded; no config fails the waiting requests.
 */
class ConfigFetcher(private val handler: AdLoadHandler) {
    fun enqueue(request: Pair<String, ConfigCallback>) {
        WeldeRoAd.instance.ioScope.launch {
            // Exceptions are logged and turned into null, so a failure still reaches the handler
            // as no config.
            val adNet = try {
                // Null comes from a non-200 or empty answer or from a body without configId;
                // malformed JSON throws into the catch.
                httpGet(request.first)?.let { JSONObject(it) }?.takeIf { it.has("configId") }?.let { parse(it, request.second) }
            } catch (e: Exception) {
                AdConfig.log("ad-unit config: $e")
                null
            }
            withContext(Dispatchers.Main) {
                if (adNet == null) handler.handleNoConfig() else handler.handleAdNetworkLoad(adNet)
            }
        }
    }

    private fun parse(json: JSONObject, model: ConfigCallback): AdNetLoader {
        val adUnitId = model.getAdUnitId()
        // getString would throw on a missing key, but parse is only reached when configId is
        // present.
        val configId = json.getString("configId")
        val adNet = AdNetLoader(
            json.optString("network").toAdNetwork(),
            json.optString("adFormat").toAdType(),
            json.optString("partnerFormat").toAdType(),
            json.optString("partnerUnitId"),
            json.optLong("timeDelay"),
            json.optLong("loadTimeout"),
            json.optLong("cacheTime"),
            json.optLong("priority"),
            configId,
            json.optBoolean("changeFrequency"),
            model,
            json.optJSONObject("content")?.let { content(it) },
            json.optString("partnerType").toVastType(),
            json.string("unitName")
        )
        // put keeps the first format seen for a unit, so a later config of another format leaves
        // it unchanged.
        AdEventTypeMap.put(adUnitId, adNet.adFormat)
        val frequency = json.optJSONObject("frequency")
        // With no frequency object maxTime and maxShow are 0, which canRequest treats as no cap.
        RequestStore.record(adUnitId, configId, frequency?.optLong("maxTime") ?: 0, frequency?.optLong("maxShow") ?: 0)
        return adNet
    }

    private fun content(json: JSONObject): AdContent {
        // Missing creative or settings become empty objects, so every field falls back to an empty
        // string, false or null instead of throwing.
        val c = json.optJSONObject("creative") ?: JSONObject()
        val s = json.optJSONObject("settings") ?: JSONObject()
        return AdContent(
            json.optString("contentType"),
            AdCreative(
                c.optString("title"), c.optString("bodyText"), c.string("iconUrl"), c.string("logoUrl"),
                c.string("mediaUrl"), c.optString("ctaText"), c.optString("clickUrl"), c.string("html"),
                c.optBoolean("directAdEnabled"),
                c.optJSONObject("media")?.let { AdMedia(it.optString("type"), it.string("content"), it.string("url")) }
            ),
            AdDisplaySettings(
                s.optBoolean("showBody"), s.optString("bodyFormat"),
                if (s.has("durationMillis") && !s.isNull("durationMillis")) s.getLong("durationMillis") else null
            )
        )
    }

    /**
     * Null for a key that is absent or holds JSON null, where optString would give a string
     * instead.
     */
    private fun JSONObject.string(key: String): String? = if (has(key) && !isNull(key)) getString(key) else null
}
