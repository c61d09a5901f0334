/*
 * Entry point of the ad SDK, shared as the instance singleton. Chained setters hold privacy and
 * test flags that initialize passes to AppLovin, Audience Network and Google Mobile Ads, and
 * initialize also requests the app config. Each network callback raises initCount and calls
 * notifyInitReady, which reports success once. Per ad unit, registerRequest queues duplicate
 * single requests. onRequestError either ends a request or retries it through a clone.
 * fetchAdConfig builds the config URL, and failPendingRequests ends every queued request with
 * NO_AD. Work runs on mainScope and ioScope, which share one Job.
 */
package io.weldero.mobile.ads.pub

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings

import androidx.annotation.Keep

import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.AudienceNetworkAds.InitResult
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.ads.weldero.WeldeRoAdControllerImpl
import app.ads.weldero.clearRequestCoroutine
import app.ads.weldero.initDoneRoutine
import app.ads.weldero.initSuccessRoutine
import app.ads.weldero.refreshRoutine
import app.ads.weldero.sdkInitRoutine
import ads.lifecycle.AppDeactiveListener
import ads.network.AdNetworkGroup
import app.ads.weldero.AdLoadHandler
import app.ads.weldero.CloneLoadCallback
import app.ads.weldero.CloneShowCallback
import loader.ConfigCallback
import loader.LifecycleListener
import app.ads.weldero.SdkInitializer

import network.ConfigFetcher
import network.HttpRequester

import org.json.JSONObject

import state.AdDisplayState

import app.ads.events.AdTracker

import ads.mraid.AdConfig
import util.AdEventTypeMap
import ads.mraid.AdUtils
import util.ConfigTransform
import util.ExpiredFilter
import ads.mraid.PrefsHolder
import util.RequestStore

class WeldeRoAd {
    @Keep
    fun setIsAgeRestrictedUse(isAgeRestrictedUse: Boolean) = apply {
        ageRestricted = isAgeRestrictedUse
    }

    @Keep
    fun setDoNotSell(doNotSell: Boolean) = apply {
        this@WeldeRoAd.doNotSell = doNotSell
    }

    @Keep
    fun setHasUserConsent(hasUserConsent: Boolean) = apply {
        this@WeldeRoAd.hasUserConsent = hasUserConsent
    }

    @Keep
    fun setIsMultiProcess(isMultiProcess: Boolean) = apply {
        this@WeldeRoAd.multiProcess = isMultiProcess
    }

    @Keep
    fun setTestMode(isTestMode: Boolean) = apply {
        this@WeldeRoAd.isTestMode = isTestMode
    }

    @Keep
    fun setInitAdListener(listener: InitAdListener) = apply {
        this@WeldeRoAd.initListener = listener
    }

    @Keep
    fun init(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        AdDisplayState.isShowingFullScreen = false
        AdConfig.debugEnabled = isTestMode
        AdConfig.isTestMode = isTestMode
        val sharedPreferences =
            context.getSharedPreferences("pub_star_prefs", Context.MODE_PRIVATE)
        PrefsHolder.sharedPreferences = sharedPreferences

        // This is launched on every call, including calls after initialization has already
        // succeeded.
        ioScope.launch {
            sdkInitRoutine(context, this@WeldeRoAd)
        }

        // initStarted is set only by notifyInitReady, so this branch runs on calls after success
        // was reported; a repeat call made before then takes the else branch again.
        if (initStarted) {
            mainScope.launch {
                initDoneRoutine(this@WeldeRoAd)
            }
        } else {
            // The privacy flags are passed before AppLovin initializes.
            AppLovinPrivacySettings.setDoNotSell(doNotSell, context)
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context)

            if (!AppLovinSdk.getInstance(context).isInitialized) {
                AppLovinSdk.getInstance(context).mediationProvider = "max"
                AppLovinSdk.getInstance(context).initializeSdk { onAppLovinInitialized(context, this, it) }
            }
            val json = JSONObject()
            val metaData: Bundle? =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            try {
                // The key comes from manifest meta-data, with a fixed fallback, and is stored in
                // the companion's appKey, which the URL below reads.
                val keyValue: String = metaData?.getString("io.weldero.key") ?: "pub-app-id-1233"
                appKey = keyValue
                json.put("packageName", context.packageName)
                json.put("key", keyValue)

                HttpRequester(SdkInitializer(this@WeldeRoAd, context))
                    .fetch("https://cdn.sdk-config.example/v2/init-apps/?appId=$appKey")
            } catch (e: Exception) {
                // A failure here is only printed, and network setup continues.
                e.printStackTrace()
            }
            if (!AudienceNetworkAds.isInitialized(context)) {
                if (isTestMode) {
                    AdSettings.setTestMode(true)
                    AdSettings.setDebugBuild(true)
                    val android_id: String =
                        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    // The test device id is the uppercase MD5 hex of ANDROID_ID.
                    AdSettings.addTestDevice(AdUtils.md5Hex(android_id).uppercase(Locale.ROOT))
                }
                AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener { onAudienceNetworkInitialized(this@WeldeRoAd, it) }
                    .initialize()
            }

            MobileAds.initialize(context) { onAdMobInitialized(this, it) }
            (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(LifecycleListener(this))
        }
    }

    /**
     * Synchronized so that network callbacks arriving on different threads can't both pass the
     * check and launch success twice. For example, a first callback makes the count 1 and nothing
     * happens; a second makes it 2 and fires if hasLoaded is true; a third sees initStarted and
     * does nothing. If hasLoaded is still false at count 2, success waits for a later call.
     */
    @Synchronized
    fun notifyInitReady(listener: InitAdListener?) {
        // Reports success once, after the networks are up and the app config has loaded
        if (initCount >= 2 && !initStarted && hasLoaded) {
            initStarted = true
            mainScope.launch {
                initSuccessRoutine(listener)
            }
        }
    }

    val mainScope: CoroutineScope
    val ioScope: CoroutineScope

    init {
        // Both scopes share one parent job
        val job = Job()
        mainScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    val listeners: CopyOnWriteArrayList<AdNetworkGroup> = CopyOnWriteArrayList()
    var isTestMode: Boolean = false
        private set
    var hasUserConsent = false
        private set
    var doNotSell = false
        private set
    var readyToShow = false
    var ageRestricted = false
        private set
    var testGroup = ""
    var initStarted = false
    var initCount = 0
    var hasLoaded = false
    /**
     * Maps an ad unit id to the requests queued behind a load already in flight for that unit; the
     * presence of a key marks that load.
     */
    val requestsByAdUnit: HashMap<String, CopyOnWriteArrayList<AdRequest>> = HashMap()
    var initListener: InitAdListener? = null
    var requestCount = 0
    @get:Keep
    val activityTracker = WeldeRoAdControllerImpl(this)
    var multiProcess = true
    var userAgent = ""
    val pendingRequests: CopyOnWriteArrayList<AppDeactiveListener> = CopyOnWriteArrayList()
    var appVersion = ""
    var deviceType = "mobile"

    companion object {
        @JvmStatic
        val instance: WeldeRoAd = WeldeRoAd()
        var appKey = "io.weldero.key"

        private fun onAppLovinInitialized(
            context: Context,
            ad: WeldeRoAd,
            configuration: AppLovinSdkConfiguration
        ) {
            // Success is judged by the SDK's isInitialized state, not by the configuration
            // argument.
            if (AppLovinSdk.getInstance(context).isInitialized) {
                ad.initCount++
                ad.notifyInitReady(ad.initListener)
            } else {
                ad.initListener?.onError(ErrorCode.INIT_ERROR)
            }
        }

        private fun onAudienceNetworkInitialized(
            ad: WeldeRoAd,
            result: InitResult
        ) {
            if (result.isSuccess) {
                ad.initCount++
                ad.notifyInitReady(ad.initListener)
            } else {
                ad.initListener?.onError(ErrorCode.INIT_ERROR)
            }
        }

        private fun onAdMobInitialized(ad: WeldeRoAd, status: InitializationStatus) {
            // Any non-empty adapter map counts as success, whatever each adapter's own state.
            if (status.adapterStatusMap.isNotEmpty()) {
                ad.initCount++
                ad.notifyInitReady(ad.initListener)
            } else {
                ad.initListener?.onError(ErrorCode.INIT_ERROR)
            }
        }

        @JvmStatic
        fun onRequestError(
            ad: WeldeRoAd,
            element: AdRequest,
            adRequestId: String,
            code: ErrorCode
        ) {
            when (code) {
                // These codes end the request: the unit's reject list for this code is emptied,
                // the request is cleared on the main thread, and its show listener gets the error.
                ErrorCode.NO_AD, ErrorCode.NO_VIEW_TO_ATTACH -> {
                    code.rejectList(adRequestId).clear()
                    ad.mainScope.launch { clearRequestCoroutine(element) }
                    element.adShowedListener?.onError(code)
                }
                else -> {
                    // Every other code retries with a clone, keeping the reject list so the next
                    // fetch sends the rejected ids.
                    val rejectList = code.rejectList(adRequestId)
                    // The load callback reads the cloned request through this holder
                    val clonedRef = Ref.ObjectRef<AdRequest>()
                    // Seeded with the original so the holder is never empty while clone runs and
                    // the callbacks already hold it.
                    clonedRef.element = element
                    clonedRef.element = element.clone(
                        CloneLoadCallback(element, ad, adRequestId, clonedRef),
                        CloneShowCallback(element, ad, adRequestId)
                    )
                    ad.ioScope.launch { fetchAdConfig(clonedRef.element, ad, adRequestId, rejectList) }
                }
            }
        }

        @JvmStatic
        fun fetchAdConfig(
            request: AdRequest,
            ad: WeldeRoAd,
            adRequestUniqueId: String,
            rejectList: MutableList<String>
        ) {
            val fetcher = ConfigFetcher(AdLoadHandler(request, ad, adRequestUniqueId, rejectList))
            val location = AdUtils.getSavedCountry()
            val deviceTypeVal = instance.deviceType
            // Expired entries are removed from the stored list before it is read, and the refresh
            // runs in parallel.
            RequestStore.adUnitMap.value[adRequestUniqueId]?.removeAll(ExpiredFilter.predicate)
            instance.ioScope.launch {
                refreshRoutine()
            }

            val adRequests: MutableList<String> = RequestStore.adUnitMap.value[adRequestUniqueId]
                ?.mapNotNull {
                    // An entry stays only while now < timeStart + maxTime; with timeStart 1000 and
                    // maxTime 500 it is kept at 1499 and dropped at 1500.
                    if (System.currentTimeMillis() >= it.second.timeStart + it.second.maxTime) null else it.first
                }?.toMutableList()
                ?: mutableListOf()

            // Live ids come first, then rejected ids, and duplicates are not removed.
            val mergedList = (adRequests + rejectList).toMutableList()
            val queryString = mergedList.joinToString("&", transform = ConfigTransform.encode)

            val formatEntry = AdEventTypeMap.entries.firstOrNull { it.adUnitId == adRequestUniqueId }

            // The adFormat and testAds parameters are added only when an AdEventTypeMap entry
            // matches the unit; for example ordinal 1 gives "rewarded", and ordinals with no case
            // give "custom".
            val url = if (formatEntry != null) {
                "https://cdn.sdk-config.example/ad-unit-configs/?adUnitId=$adRequestUniqueId&location=$location&platForm=Android" +
                        "&appVersion=${instance.appVersion}&device=$deviceTypeVal" +
                        "${if (queryString.isEmpty()) "" else "&$queryString"}&adFormat=" +
                        // Keyed by the ordinal of the ad format
                        when (formatEntry.format.ordinal) {
                            0 -> "interstitial"
                            1 -> "rewarded"
                            3 -> "native"
                            4 -> "open"
                            5 -> "banner"
                            7 -> "video"
                            else -> "custom"
                        } + "&testAds=${AdConfig.testAds}"
            } else {
                "https://cdn.sdk-config.example/ad-unit-configs/?adUnitId=$adRequestUniqueId&location=$location&platForm=Android" +
                        "&appVersion=${instance.appVersion}&device=$deviceTypeVal" +
                        "${if (queryString.isEmpty()) "" else "&$queryString"}"
            }

            AdConfig.log("request : $url")
            // The URL is queued together with a callback that gets the same unit id and reject
            // list.
            fetcher.enqueue(Pair(url, ConfigCallback(adRequestUniqueId, rejectList)))
        }

        @JvmStatic
        fun registerRequest(
            request: AdRequest,
            ad: WeldeRoAd,
            adRequestUniqueId: String
        ): Boolean {
            // Only SINGLE requests are tracked, and every other type returns false. The first
            // SINGLE request for a unit creates an empty list and gets false, so the caller loads.
            // Later ones get true and are added and tracked once each. The first request itself is
            // never put in the list.
            var isAlreadyRegistered = false
            if (request.requestType == AdRequest.RequestType.SINGLE) {
                val requests = ad.requestsByAdUnit[adRequestUniqueId]
                if (requests != null) {
                    isAlreadyRegistered = true
                    if (!requests.contains(request)) {
                        requests.add(request)
                        AdTracker.track(adRequestUniqueId)
                    }
                } else {
                    ad.requestsByAdUnit[adRequestUniqueId] = CopyOnWriteArrayList()
                }
            }
            return isAlreadyRegistered
        }

        @JvmStatic
        fun failPendingRequests(
            request: AdRequest,
            ad: WeldeRoAd,
            adRequestId: String,
            rejectList: MutableList<String>
        ) {
            // Empties the reject list and fails every queued request with NO_AD. It then removes
            // the unit key, so the next registerRequest counts as a first request. Finally it
            // fails the originating request, which registerRequest did not queue.
            rejectList.clear()
            ad.requestsByAdUnit[adRequestId]?.forEach { it.adLoaderListener?.onError(ErrorCode.NO_AD) }
            if (ad.requestsByAdUnit.containsKey(adRequestId)) {
                ad.requestsByAdUnit.remove(adRequestId)
            }
            request.adLoaderListener?.onError(ErrorCode.NO_AD)
        }


    }
}
