/*
 * Starts the third-party ad SDKs once the app config has arrived and routes their init results to
 * the shared ad object's init listener. initAdNetworks starts Unity and Pangle only when they are
 * not already initialized, marks the config as loaded, then sets up Appodeal and Outbrain only
 * when their classes can be found. Pangle and Appodeal successes increment initCount and call
 * notifyInitReady, while their failures send INIT_ERROR. onConfigFailed reports INIT_ERROR when no
 * config is available.
 */
package app.ads.weldero

import android.content.Context
import ads.mraid.AdConfig
import ads.network.AdNetworkInit
import com.appodeal.ads.Appodeal
import com.appodeal.ads.utils.Log
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.outbrain.OBSDK.Outbrain
import com.unity3d.ads.UnityAds
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd

class SdkInitializer constructor(
    private val ad: WeldeRoAd,
    private val context: Context
) {
    companion object {
        /** Callback when Appodeal SDK has finished initializing. */
        private fun onAppodealInit(ad: WeldeRoAd, errors: List<*>?) {
            // Any non-empty error list counts as failure; a null or empty list counts as success.
            if (errors != null && errors.isNotEmpty()) {
                AdConfig.log("INIT_ERROR appodeal")
                ad.initListener?.onError(ErrorCode.INIT_ERROR)
            } else {
                AdConfig.log("INIT_SUCCESS appodeal")
                ad.initCount++
                ad.notifyInitReady(ad.initListener)
            }
        }
    }

    /** The app config could not be fetched, so init cannot complete. */
    fun onConfigFailed() {
        AdConfig.log("INIT_ERROR config")
        ad.initListener?.onError(ErrorCode.INIT_ERROR)
    }

    /**
     * Initialize all ad network SDKs with the provided credentials.
     */
    fun initAdNetworks(initObject: AdNetworkInit) {
        AdConfig.log("onSuccess")
        // testGroup is stored first because Outbrain.register reads it at the end of this method.
        ad.testGroup = initObject.testGroup

        if (!UnityAds.isInitialized()) {
            // In test mode a fixed game ID replaces the one from the config.
            val gameId = if (ad.isTestMode) "YOUR_UNITY_GAME_ID" else initObject.unityGameId
            UnityAds.initialize(context, gameId, ad.isTestMode, UnityInitCallback(ad))
        }

        if (!PAGSdk.isInitSuccess()) {
            val config = PAGConfig.Builder()
                .appId(if (ad.isTestMode) "YOUR_PANGLE_APP_ID" else initObject.pagAppId)
                .debugLog(ad.isTestMode)
                .supportMultiProcess(ad.multiProcess)
                .build()
            PAGSdk.init(context, config, PagInitCallback(ad))
        }

        var hasAppodeal = true
        // When Appodeal is absent every Appodeal call below is skipped.
        try { Class.forName("com.appodeal.ads.Appodeal") } catch (_: ClassNotFoundException) { hasAppodeal = false }
        // The app config has loaded; networks that finished before it are counted now.
        ad.hasLoaded = true
        ad.notifyInitReady(ad.initListener)

        if (hasAppodeal) {
            Appodeal.setTesting(ad.isTestMode)
            Appodeal.setUseSafeArea(ad.ageRestricted)
            Appodeal.setLogLevel(Log.LogLevel.verbose)

            // Determine the Appodeal app key
            val appodealKey = if (WeldeRoAd.appKey == "YOUR_WELDERO_APP_ID")
                "YOUR_APPODEAL_APP_KEY"
            else
                initObject.appodealKey
            // The chosen key is kept in ad.userAgent, which every initialize call below reads.
            ad.userAgent = appodealKey

            // Initialize Appodeal for each ad type mask
            Appodeal.initialize(context, ad.userAgent, Appodeal.ALL) { errors ->
                onAppodealInit(ad, errors)
            }
            // Only the ALL call passes a callback, so onAppodealInit runs for that call alone; the
            // per-type calls that follow report nothing here.
            Appodeal.initialize(context, ad.userAgent, Appodeal.NATIVE)
            Appodeal.initialize(context, ad.userAgent, Appodeal.BANNER_VIEW)
            Appodeal.initialize(context, ad.userAgent, Appodeal.INTERSTITIAL)
            Appodeal.initialize(context, ad.userAgent, Appodeal.REWARDED_VIDEO)
            Appodeal.initialize(context, ad.userAgent, Appodeal.MREC)
        }

        // Initialize Outbrain if available
        try { Class.forName("com.outbrain.OBSDK.Outbrain") } catch (_: ClassNotFoundException) { return }
        // Any exception from Outbrain setup is swallowed, so it never reaches the init listener.
        try {
            Outbrain.setTestMode(ad.isTestMode)
            // Test mode also pins the Outbrain test location.
            if (ad.isTestMode) Outbrain.testLocation("us")
            Outbrain.register(context, ad.testGroup)
        } catch (_: Exception) {}
    }
}
