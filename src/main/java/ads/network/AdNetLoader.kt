/*
 * Picks, builds and starts the ad object for one configured ad source, either to load it ahead of
 * time or to load and show it at once. loadAd lets only one load run at a time through isLoading
 * and keeps just the newest waiting request in pendingRequest. It then calls loadOrShowAd with
 * false, while show callers pass true. loadOrShowAd reuses cachedAd when it is set. Otherwise it
 * switches on partnerUnitType and on the ordinals of netTypeAd, adFormat and partnerUnitFormat to
 * pick one class, gives it the shared callback and this loader, and calls its load with the same
 * flag. Unsupported load cases end in failLoad.
 */
package ads.network

import ads.model.IAdModel
import ads.direct.DirectInterstitialAd
import ads.direct.DirectOpenAd
import ads.direct.DirectRewardAd
import ads.direct.DirectBannerController
import ads.direct.DirectNativeAd
import ads.max.adapter.BannerAd
import ads.max.adapter.InterstitialAd
import ads.max.adapter.MaxAppOpenController
import ads.max.adapter.MaxNativeAdController
import ads.max.adapter.MaxRewardedController
import ads.max.adapter.MrecAd
import ads.max.adapter.NativeFullScreenAd
import ads.appodeal.AppodealBannerAd
import ads.appodeal.AppodealInterstitialAd
import ads.appodeal.AppodealNativeAd
import ads.appodeal.AppodealNativeFullAd
import ads.appodeal.AppodealRewardAd
import ads.outbrain.OutbrainBannerAd
import ads.nativead.OrtbNativeAd
import ads.nativead.OrtbBannerAd
import ads.nativead2.PangleBannerAd
import ads.nativead2.PangleBannerFullScreenAd
import ads.nativead2.PangleInterstitialAd
import app.ads.render.PangleNativeAd
import ads.nativead2.PangleNativeProvider
import ads.nativead2.PangleOpenAd
import ads.nativead2.PangleRewardAd
import ads.mraid.AdConfig
import app.admob.AdmobBanner
import app.admob.AdmobBannerFullScreen
import app.admob.AdmobInterstitial
import app.admob.AdmobNativeAd
import app.admob.AdmobNativeFullScreenAd
import app.admob.AppOpenAdManager
import app.admob.RewardedAdManager
import app.adnetwork.AdRequestHandler
import app.ads.events.TestModeCallbacks
import app.ads.render.FanNativeAd
import app.ads.render.RenderBannerAd
import app.ads.render.RenderBannerFullAd
import app.ads.render.RenderInterstitialAd
import app.ads.render.RenderNativeFullScreenAd
import app.ads.render.RewardedAdProvider
import ima.outstream.ImaInterstitialAd
import ima.outstream.ImaOutStreamAd
import evvolix.ImaAdProvider
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.IMARequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.testmode.TestModeActivity
import unity.ads.adapter.UnityBannerAd
import unity.ads.adapter.UnityFullScreenBannerAd
import unity.ads.adapter.UnityInterstitialAd
import unity.ads.adapter.UnityRewardedAd

// Dispatch below follows the ordinals of the ad network and ad format enums.
class AdNetLoader(val netTypeAd: AdNetwork,
                  val adFormat: AdFormat,
                  val partnerUnitFormat : AdFormat,
                  val id: String,
                  val timeDelay: Long,
                  val loadTimeout: Long,
                  val cacheTime: Long,
                  val priority: Long,
                  val configId: String,
                  val enabledFlag: Boolean,
                  val iAdModel: IAdModel,
                  val partnerUnit: AdContent?,
                  val partnerUnitType: VastType,
                  var unitName:String?) : TestModeCallbacks {

    /**
     * Starts at -1. No method in this class reads or writes it after that.
     */
    var lastLoadTime: Long = -1
    /**
     * When non-null, loadOrShowAd hands every request, load or show, to this handler and builds no
     * new network object. This class only reads it and never assigns it.
     */
    var cachedAd: AdRequestHandler? = null
    /**
     * A single AdLoadCallback built with this loader. It is given to every ad object created
     * below, and failLoad sends its null result to it, so every outcome this loader starts reports
     * through one object.
     */
    val callback = AdLoadCallback(this)
    /**
     * Only loadAd sets this in this class. loadOrShowAd never checks it, so a show can start while
     * a load is still running.
     */
    var isLoading: Boolean = false
    /**
     * Holds at most one waiting request, because each call that arrives during a load replaces it.
     */
    var pendingRequest: AdRequest? = null
    /** Index of this loader in its key's AdNetworkGroup when it was added. */
    var position: Long = 0
    /** Loads finished (with or without an ad), counted by AdLoadCallback. */
    var loadCount: Int = 0

    init {
        // Property initializers and init blocks run in the order they are written, so callback
        // already holds this loader when the log line runs.
        AdConfig.log("AdNet : ${netTypeAd} timeDelay = ${timeDelay}")
    }

    /**
     * Load path for network ordinal 3. The two Interstitial checks come before the ordinal switch.
     * An Interstitial slot whose partner format is Native or Banner therefore gets a full-screen
     * class and never reaches the per-format classes. Every branch passes false to load, the value
     * loadOrShowAd uses for loading. The show branch for ordinal 3 repeats this chain inline with
     * true.
     */
    fun loadNetAd(adRequest: AdRequest) {
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
            val nativeFullScreenAd = RenderNativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
            // Each builder in this class sets callback and reportAdNet before calling load, so
            // both are in place for the whole load. Reordering these lines would start a load on
            // an object without them.
            nativeFullScreenAd.callback = callback
            nativeFullScreenAd.reportAdNet = this
            nativeFullScreenAd.load(adRequest, false)
        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
            val nativeBannerFullScreenAd = RenderBannerFullAd(id, timeDelay, loadTimeout, cacheTime)
            nativeBannerFullScreenAd.callback = callback
            nativeBannerFullScreenAd.reportAdNet = this
            nativeBannerFullScreenAd.load(adRequest, false)
        } else {
            // Partner format ordinals 0, 1, 3 and 5 have a class here. Ordinal 4 is not listed, so
            // it ends in failLoad, unlike loadNetAdLegacy, which handles 4.
            when (partnerUnitFormat.ordinal) {
                0 -> {
                    val interstitialAd = RenderInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                    interstitialAd.callback = callback
                    interstitialAd.reportAdNet = this
                    interstitialAd.load(adRequest, false)
                }
                1 -> {
                    val rewardedAd = RewardedAdProvider(id, timeDelay, loadTimeout, cacheTime)
                    rewardedAd.callback = callback
                    rewardedAd.reportAdNet = this
                    rewardedAd.load(adRequest, false)
                }
                3 -> {
                    val nativeAd = FanNativeAd(id, timeDelay, loadTimeout, cacheTime)
                    nativeAd.callback = callback
                    nativeAd.reportAdNet = this
                    nativeAd.load(adRequest, false)
                }
                5 -> {
                    val bannerAd = RenderBannerAd(id, timeDelay, loadTimeout, cacheTime)
                    bannerAd.callback = callback
                    bannerAd.reportAdNet = this
                    bannerAd.load(adRequest, false)
                }
                else -> {
                    // No loader is built for an unmatched partner format; the load ends as a
                    // failed one.
                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                }
            }
        }
    }

    /**
     * Load path for network ordinal 2. It has the same shape as loadNetAd but is built from the
     * Admob classes, and it also handles partner format ordinal 4 with AppOpenAdManager. The show
     * branch for ordinal 2 in loadOrShowAd repeats this chain inline with true.
     */
    fun loadNetAdLegacy(adRequest: AdRequest) {
        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
            val nativeFullScreenAd = AdmobNativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
            nativeFullScreenAd.callback = callback
            nativeFullScreenAd.reportAdNet = this
            nativeFullScreenAd.load(adRequest, false)
        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
            val nativeBannerFullScreenAd = AdmobBannerFullScreen(id, timeDelay, loadTimeout, cacheTime)
            nativeBannerFullScreenAd.callback = callback
            nativeBannerFullScreenAd.reportAdNet = this
            nativeBannerFullScreenAd.load(adRequest, false)
        } else {
            // Only reached when the two Interstitial checks above did not match. Native or Banner
            // can still arrive here when adFormat is not Interstitial.
            when (partnerUnitFormat.ordinal) {
                0 -> {
                    val interstitialAd = AdmobInterstitial(id, timeDelay, loadTimeout, cacheTime)
                    interstitialAd.callback = callback
                    interstitialAd.reportAdNet = this
                    interstitialAd.load(adRequest, false)
                }
                1 -> {
                    val rewardedAd = RewardedAdManager(id, timeDelay, loadTimeout, cacheTime)
                    rewardedAd.callback = callback
                    rewardedAd.reportAdNet = this
                    rewardedAd.load(adRequest, false)
                }
                3 -> {
                    val nativeAd = AdmobNativeAd(id, timeDelay, loadTimeout, cacheTime)
                    nativeAd.callback = callback
                    nativeAd.reportAdNet = this
                    nativeAd.load(adRequest, false)
                }
                4 -> {
                    val openAd = AppOpenAdManager(id, timeDelay, loadTimeout, cacheTime)
                    openAd.callback = callback
                    openAd.reportAdNet = this
                    openAd.load(adRequest, false)
                }
                5 -> {
                    val bannerAd = AdmobBanner(id, timeDelay, loadTimeout, cacheTime)
                    bannerAd.callback = callback
                    bannerAd.reportAdNet = this
                    bannerAd.load(adRequest, false)
                }
                else -> {
                    // Any partner format ordinal other than 0, 1, 3, 4 or 5 ends here as a failed
                    // load, with NOT_SUPPORT_AD_FORMAT sent to the request's loader listener.
                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                }
            }
        }
    }

    /**
     * Load path for network ordinal 0, used both when partnerUnitType is Direct and when it is
     * not. Dispatch is by partner format ordinal only, with no Interstitial full-screen checks.
     * Unlike the other paths, each class here also receives partnerUnit, which may be null.
     * Ordinal 7 leaves the direct classes and goes to the IMA-based loadAdBySize.
     */
    fun loadAdWithUnitName(adRequest: AdRequest) {
        when (partnerUnitFormat.ordinal) {
            0 -> {
                // partnerUnit is passed on as it is, including when it is null. The constructors
                // receive the nullable value and this method does not check it first.
                val interstitialAd = DirectInterstitialAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                interstitialAd.callback = callback
                interstitialAd.reportAdNet = this
                interstitialAd.load(adRequest, false)
            }
            1 -> {
                val rewardedAd = DirectRewardAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                rewardedAd.callback = callback
                rewardedAd.reportAdNet = this
                rewardedAd.load(adRequest, false)
            }
            3 -> {
                val nativeAd = DirectNativeAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                nativeAd.callback = callback
                nativeAd.reportAdNet = this
                nativeAd.load(adRequest, false)
            }
            4 -> {
                val openAd = DirectOpenAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                openAd.callback = callback
                openAd.reportAdNet = this
                openAd.load(adRequest, false)
            }
            5 -> {
                val bannerAd = DirectBannerController(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                bannerAd.callback = callback
                bannerAd.reportAdNet = this
                bannerAd.load(adRequest, false)
            }
            7 -> {
                // A non-blank unitName is kept. A null or blank one is replaced by the partner
                // creative's media url, or by null if any link in that chain is null. The value is
                // stored on the loader, so later loads and shows reuse it. For example, a blank
                // unitName with a media url present becomes that url, and a non-blank unitName
                // stays as it is.
                unitName = if (unitName.isNullOrBlank()) partnerUnit?.creative?.media?.url else unitName
                // loadAdBySize passes unitName to every object it builds, so the fallback above
                // has to run first.
                loadAdBySize(adRequest)
            }
            else -> {
                // Partner format ordinals 2 and 6, and any above 7, have no branch here and end as
                // failed loads.
                failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
            }
        }
    }

    /**
     * IMA-based load path, chosen by the slot's adFormat ordinal rather than the partner format.
     * Ordinals 0, 1 and 4 build ImaOutStreamAd, which takes no loadTimeout or cacheTime. Ordinal 3
     * goes on only for a Big size, and ordinal 7 branches on the IMARequest. Any other ordinal
     * builds ImaInterstitialAd. Every builder receives unitName, which may be null. Only the
     * non-Big case at ordinal 3 fails.
     */
    fun loadAdBySize(adRequest: AdRequest) {
        if (adFormat.ordinal == 0 || adFormat.ordinal == 1) {
            val outStreamAd = ImaOutStreamAd(id, timeDelay, unitName)
            outStreamAd.callback = callback
            outStreamAd.reportAdNet = this
            outStreamAd.load(adRequest, false)
        } else if (adFormat.ordinal == 3) {
            // Turns the request into a NativeAdRequest.Type. A native request keeps its own
            // sizeType. A banner request maps tag Big to Big, Medium to Medium and any other tag
            // to Small. Every other request type counts as Small. For example, a BannerAdRequest
            // tagged Medium yields Medium and then fails the Big test below.
            val size = when(adRequest) {
                is NativeAdRequest -> {
                    adRequest.sizeType
                }
                is BannerAdRequest -> {
                    when(adRequest.tag) {
                        BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                        BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                        else -> NativeAdRequest.Type.Small
                    }
                }
                else -> {
                    NativeAdRequest.Type.Small
                }
            }
            // Only Big continues to an ad object. Medium and Small end the load through failLoad
            // with LOADED_ERROR, not NOT_SUPPORT_AD_FORMAT.
            if (size == NativeAdRequest.Type.Big) {
                val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
                imaAd.callback = callback
                imaAd.reportAdNet = this
                imaAd.load(adRequest, false)
            } else {
                failLoad(adRequest.adLoaderListener, ErrorCode.LOADED_ERROR)
            }
        } else if (adFormat.ordinal == 4) {
            // Same builder as ordinals 0 and 1 above, kept as a separate branch.
            val outStreamAd = ImaOutStreamAd(id, timeDelay, unitName)
            outStreamAd.callback = callback
            outStreamAd.reportAdNet = this
            outStreamAd.load(adRequest, false)
        } else if (adFormat.ordinal == 7) {
            // An IMARequest is routed by type and then size. OUT_STREAM with Full size builds
            // ImaOutStreamAd. OUT_STREAM with any other size builds ImaInterstitialAd. Any other
            // type builds ImaAdProvider. A request that is not an IMARequest falls back to
            // ImaInterstitialAd below.
            if (adRequest is IMARequest) {
                if (adRequest.type == IMARequest.Type.OUT_STREAM) {
                    if (adRequest.size == IMARequest.Size.Full) {
                        val outStreamAd = ImaOutStreamAd(
                            id,
                            timeDelay,
                            unitName
                        )
                        outStreamAd.callback = callback
                        outStreamAd.reportAdNet = this
                        outStreamAd.load(adRequest, false)
                    } else {
                        val imaAd = ImaInterstitialAd(
                            id,
                            timeDelay,
                            loadTimeout,
                            cacheTime,
                            unitName
                        )
                        imaAd.callback = callback
                        imaAd.reportAdNet = this
                        imaAd.load(adRequest, false)
                    }
                } else{
                    val imaAd = ImaAdProvider(
                        id,
                        timeDelay,
                        loadTimeout,
                        cacheTime,
                        unitName
                    )
                    imaAd.callback = callback
                    imaAd.reportAdNet = this
                    imaAd.load(adRequest, false)
                }
            } else {
                val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
                imaAd.callback = callback
                imaAd.reportAdNet = this
                imaAd.load(adRequest, false)
            }
        }
        else {
            // Every adFormat ordinal not named above, such as 2, 5 or 6, ends here. Unknown
            // ordinals therefore still build ImaInterstitialAd rather than failing.
            val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
            imaAd.callback = callback
            imaAd.reportAdNet = this
            imaAd.load(adRequest, false)
        }
    }

    /**
     * Show counterpart of loadAdBySize. It makes the same branch choices and passes true to each
     * load. The one difference is the non-Big case at adFormat ordinal 3, which reports the error
     * itself instead of calling failLoad.
     */
    fun showAdBySize(adRequest: AdRequest) {
        if (adFormat.ordinal == 0 || adFormat.ordinal == 1) {
            val outStreamAd = ImaOutStreamAd(id, timeDelay, unitName)
            outStreamAd.callback = callback
            outStreamAd.reportAdNet = this
            outStreamAd.load(adRequest, true)
        } else if (adFormat.ordinal == 3) {
            // Same size mapping as in loadAdBySize. For example, a NativeAdRequest whose sizeType
            // is Big leads to ImaInterstitialAd, and every other size leads to the error branch.
            val size = when(adRequest) {
                is NativeAdRequest -> {
                    adRequest.sizeType
                }
                is BannerAdRequest -> {
                    when(adRequest.tag) {
                        BannerAdRequest.AdTag.Big -> NativeAdRequest.Type.Big
                        BannerAdRequest.AdTag.Medium -> NativeAdRequest.Type.Medium
                        else -> NativeAdRequest.Type.Small
                    }
                }
                else -> {
                    NativeAdRequest.Type.Small
                }
            }
            if (size == NativeAdRequest.Type.Big) {
                val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
                imaAd.callback = callback
                imaAd.reportAdNet = this
                imaAd.load(adRequest, true)
            } else {
                // Reports LOADED_ERROR without failLoad. The code's list for this unit gets the
                // model's reject list and configId through addAll and add. failLoad, by contrast,
                // skips ids that are already present.
                val errorCode = ErrorCode.LOADED_ERROR
                val rejectList = errorCode.rejectList(iAdModel.getAdUnitId())
                rejectList.addAll(iAdModel.getRejectList())
                rejectList.add(configId)
                // Only the listener hears of the error. Nothing is sent to the shared callback
                // here, unlike failLoad, which also calls onResult.
                adRequest.adLoaderListener?.onError(errorCode)
            }
        } else if (adFormat.ordinal == 4) {
            val outStreamAd = ImaOutStreamAd(id, timeDelay, unitName)
            outStreamAd.callback = callback
            outStreamAd.reportAdNet = this
            outStreamAd.load(adRequest, true)
        } else if (adFormat.ordinal == 7) {
            if (adRequest is IMARequest) {
                if (adRequest.type == IMARequest.Type.OUT_STREAM) {
                    if (adRequest.size == IMARequest.Size.Full) {
                        val outStreamAd = ImaOutStreamAd(
                            id,
                            timeDelay,
                            unitName
                        )
                        outStreamAd.callback = callback
                        outStreamAd.reportAdNet = this
                        outStreamAd.load(adRequest, true)
                    } else {
                        val imaAd = ImaInterstitialAd(
                            id,
                            timeDelay,
                            loadTimeout,
                            cacheTime,
                            unitName
                        )
                        imaAd.callback = callback
                        imaAd.reportAdNet = this
                        imaAd.load(adRequest, true)
                    }
                } else {
                    val imaAd = ImaAdProvider(
                        id,
                        timeDelay,
                        loadTimeout,
                        cacheTime,
                        unitName
                    )
                    imaAd.callback = callback
                    imaAd.reportAdNet = this
                    imaAd.load(adRequest, true)
                }
            } else {
                val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
                imaAd.callback = callback
                imaAd.reportAdNet = this
                imaAd.load(adRequest, true)
            }
        }
        else {
            val imaAd = ImaInterstitialAd(id, timeDelay, loadTimeout, cacheTime, unitName)
            imaAd.callback = callback
            imaAd.reportAdNet = this
            imaAd.load(adRequest, true)
        }
    }

    /**
     * Show counterpart of loadAdWithUnitName, passing true to each load. An unmatched partner
     * format is reported to adShowedListener only. Reject lists and the shared callback are left
     * alone, unlike the failLoad used on the load path.
     */
    fun showAdWithUnitName(adRequest: AdRequest) {
        when (partnerUnitFormat.ordinal) {
            0 -> {
                val interstitialAd = DirectInterstitialAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                interstitialAd.callback = callback
                interstitialAd.reportAdNet = this
                interstitialAd.load(adRequest, true)
            }
            1 -> {
                val rewardedAd = DirectRewardAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                rewardedAd.callback = callback
                rewardedAd.reportAdNet = this
                rewardedAd.load(adRequest, true)
            }
            3 -> {
                val nativeAd = DirectNativeAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                nativeAd.callback = callback
                nativeAd.reportAdNet = this
                nativeAd.load(adRequest, true)
            }
            4 -> {
                val openAd = DirectOpenAd(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                openAd.callback = callback
                openAd.reportAdNet = this
                openAd.load(adRequest, true)
            }
            5 -> {
                val bannerAd = DirectBannerController(id, timeDelay, loadTimeout, cacheTime, partnerUnit)
                bannerAd.callback = callback
                bannerAd.reportAdNet = this
                bannerAd.load(adRequest, true)
            }
            7 -> {
                // Same fallback as the load path. Because unitName is stored on the loader,
                // whichever path runs first sets the value the other one sees.
                unitName = if (unitName.isNullOrBlank()) partnerUnit?.creative?.media?.url else unitName
                showAdBySize(adRequest)
            }
            else -> {
                // Partner format ordinals 2 and 6, and any above 7, are reported here.
                adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
            }
        }
    }

    /**
     * Ends a load with an error, as a failed network load does: the code's list for this ad unit
     * takes the model's reject list plus this config's id, so the retry fetches another config,
     * and the load is over.
     */
    fun failLoad(listener: AdLoaderListener?, code: ErrorCode) {
        // The code returns the list for this ad unit, and the loop below adds to it in place.
        val rejectList = code.rejectList(iAdModel.getAdUnitId())
        (iAdModel.getRejectList() + configId).forEach {
            if (it !in rejectList) rejectList.add(it)
        }
        // The listener is told first, then the shared callback gets a null result with false.
        listener?.onError(code)
        callback.onResult(null, false)
    }

    /**
     * Only loads go through here, always with false. Showing calls loadOrShowAd directly and
     * bypasses the isLoading check.
     */
    fun loadAd(adRequest: AdRequest) {
        AdConfig.log("loadAd isLoading: ${isLoading}")
        if (isLoading == false) {
            // Cleared by AdLoadCallback when the load ends, which then runs pendingRequest.
            isLoading = true
            loadOrShowAd(adRequest, false)
        } else {
            // Overwrites any earlier waiting request. For example, r1, r2 and r3 arriving in quick
            // succession start r1 and leave only r3 waiting, so r2 is never run.
            pendingRequest = adRequest
        }
    }

    /**
     * loadOrShowAd passes this loader to TestModeActivity.show as the TestModeCallbacks. These two
     * overrides answer from iAdModel, the same source failLoad uses for the unit id and the base
     * reject list.
     */
    override fun getAdUnitId(): String {
        return iAdModel.getAdUnitId()
    }

    /**
     * Returns only the model's list. configId is added only to the lists that failLoad and
     * showAdBySize build.
     */
    override fun getRejectList(): List<String> {
        return iAdModel.getRejectList()
    }

    /**
     * Equality (and so hashCode) compares only the network, id and adFormat. Two loaders that
     * differ only in partnerUnitFormat, configId, priority or timing still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is AdNetLoader && other.netTypeAd == netTypeAd && other.id == id && other.adFormat == adFormat
    }

    /**
     * Hashes the same three fields that equals compares, so loaders that are equal get equal hash
     * codes. Mutable state such as cachedAd, isLoading or unitName has no effect, so a loader's
     * hash stays the same while it loads.
     */
    override fun hashCode(): Int = java.util.Objects.hash(netTypeAd, id, adFormat)

    /**
     * Shared entry for loading (false, the value loadAd passes) and showing (true). The steps run
     * in this order: test-mode hook, cache, partnerUnitType, then the netTypeAd ordinal. On the
     * load path every else branch ends in failLoad. On the show path they report to
     * adShowedListener. The exception is the non-Big size case in showAdBySize, which reports to
     * adLoaderListener.
     */
    fun loadOrShowAd(adRequest: AdRequest, isShowAd: Boolean) {
        // Runs before the cache check, so every show calls it, whether a cached handler or a newly
        // built object then serves the request.
        if (isShowAd) TestModeActivity.show(adRequest.context, this)
        // A cached handler skips all dispatch below. No new network object is created, and
        // callback and reportAdNet are not assigned again.
        if (cachedAd != null) {
            if (isShowAd) {
                AdConfig.log("XXXX - AdNet show cache ")
                cachedAd?.show(adRequest)
            } else {
                AdConfig.log("XXXX - AdNet load cache ")
                // The cached handler is loaded with false, the same flag the built objects get on
                // the load path.
                cachedAd?.load(adRequest, false)
            }
            return
        }

        if (isShowAd) {
            // For Direct partner units the network ordinal picks the classes. For any other
            // partnerUnitType only ordinal 0 is checked, in the final else below, and every other
            // network goes through the by-size IMA path.
            if (partnerUnitType == VastType.Direct) {
                // Ordinals 0 to 10 each have a branch. This when has no else, so a larger ordinal
                // builds nothing and no listener is called.
                when(netTypeAd.ordinal) {
                    0 -> {
                        showAdWithUnitName(adRequest)
                    }
                    1 -> {
                        // Network ordinal 1 builds nothing on the show path. Only the show
                        // listener is told, with NOT_SUPPORT_AD_FORMAT.
                        adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                    }
                    // Same classes and format rules as loadNetAdLegacy, written inline with true
                    // passed to each load.
                    2 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = AdmobNativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, true)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = AdmobBannerFullScreen(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = AdmobInterstitial(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = RewardedAdManager(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                3 -> {
                                    val nativeAd = AdmobNativeAd(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, true)
                                }
                                4 -> {
                                    val openAd = AppOpenAdManager(id, timeDelay, loadTimeout, cacheTime)
                                    openAd.callback = callback
                                    openAd.reportAdNet = this
                                    openAd.load(adRequest, true)
                                }
                                5 -> {
                                    val bannerAd = AdmobBanner(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Same classes and format rules as loadNetAd with true passed to each load.
                    // Partner format ordinal 4 has no class here either and is reported as not
                    // supported.
                    3 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = RenderNativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, true)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = RenderBannerFullAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = RenderInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = RewardedAdProvider(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                3 -> {
                                    val nativeAd = FanNativeAd(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, true)
                                }
                                5 -> {
                                    val bannerAd = RenderBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Interstitial slots with a Native partner format get NativeFullScreenAd, and
                    // those with a Banner partner format get MrecAd. The per-format switch covers
                    // partner ordinals 0, 1, 3, 4 and 5.
                    4 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = NativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, true)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = MrecAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = InterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = MaxRewardedController(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                3 -> {
                                    val nativeAd = MaxNativeAdController(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, true)
                                }
                                4 -> {
                                    val openAd = MaxAppOpenController(id, timeDelay, loadTimeout, cacheTime)
                                    openAd.callback = callback
                                    openAd.reportAdNet = this
                                    openAd.load(adRequest, true)
                                }
                                5 -> {
                                    val bannerAd = BannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // This network has no Native check. An Interstitial slot with a Native partner
                    // format goes to the ordinal switch, which handles only partner ordinals 0, 1
                    // and 5.
                    5 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = UnityFullScreenBannerAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = UnityInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = UnityRewardedAd(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                5 -> {
                                    val bannerAd = UnityBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Full chain: two Interstitial full-screen checks, then partner ordinals 0, 1,
                    // 3, 4 and 5. PangleNativeAd comes from a different package than the other
                    // classes used in this branch.
                    6 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = PangleNativeAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, true)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = PangleBannerFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = PangleInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = PangleRewardAd(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                3 -> {
                                    val nativeAd = PangleNativeProvider(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, true)
                                }
                                4 -> {
                                    val openAd = PangleOpenAd(id, timeDelay, loadTimeout, cacheTime)
                                    openAd.callback = callback
                                    openAd.reportAdNet = this
                                    openAd.load(adRequest, true)
                                }
                                5 -> {
                                    val bannerAd = PangleBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Goes straight to showAdBySize without the unitName fallback that network
                    // ordinal 0 applies, so unitName is used as it currently is.
                    7 -> {
                        showAdBySize(adRequest)
                    }
                    // adFormat is not checked here. Only partner format ordinals 3 and 5 build an
                    // object, even for Interstitial slots.
                    8 -> {
                        when (partnerUnitFormat.ordinal) {
                            3 -> {
                                val nativeAd = OrtbNativeAd(id, timeDelay, loadTimeout, cacheTime)
                                nativeAd.callback = callback
                                nativeAd.reportAdNet = this
                                nativeAd.load(adRequest, true)
                            }
                            5 -> {
                                val bannerAd = OrtbBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                bannerAd.callback = callback
                                bannerAd.reportAdNet = this
                                bannerAd.load(adRequest, true)
                            }
                            else -> {
                                adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                            }
                        }
                    }
                    // The only network whose classes also receive priority. The two Interstitial
                    // checks come first, then partner ordinals 0, 1, 3 and 5.
                    9 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = AppodealNativeFullAd(id, timeDelay, loadTimeout, cacheTime, priority)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, true)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = AppodealBannerAd(id, timeDelay, loadTimeout, cacheTime, priority)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, true)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = AppodealInterstitialAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, true)
                                }
                                1 -> {
                                    val rewardedAd = AppodealRewardAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, true)
                                }
                                3 -> {
                                    val nativeAd = AppodealNativeAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, true)
                                }
                                5 -> {
                                    // Written with its package because the imported BannerAd is
                                    // the one from ads.max.adapter, used for network ordinal 4.
                                    val bannerAd = ads.appodeal.BannerAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, true)
                                }
                                else -> {
                                    adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Only a Banner partner format is accepted, whatever adFormat is, so an
                    // Interstitial slot with a Banner partner also gets OutbrainBannerAd.
                    10 -> {
                        if (partnerUnitFormat == AdFormat.Banner) {
                            val bannerAd = OutbrainBannerAd(id, timeDelay, loadTimeout, cacheTime)
                            bannerAd.callback = callback
                            bannerAd.reportAdNet = this
                            bannerAd.load(adRequest, true)
                        } else {
                            adRequest.adShowedListener?.onError(ErrorCode.NOT_SUPPORT_AD_FORMAT)
                        }
                    }
                }
            } else {
                // Without a Direct partner unit, network ordinal 0 still uses the direct unit-name
                // classes. Every other network goes to the IMA-based showAdBySize.
                if (netTypeAd.ordinal == 0) {
                    showAdWithUnitName(adRequest)
                } else {
                    showAdBySize(adRequest)
                }
            }
        } else {
            // Load-side twin of the show dispatch above. Ordinals 2 and 3 delegate to their helper
            // methods, while the others are written inline with false.
            if (partnerUnitType == VastType.Direct) {
                when(netTypeAd.ordinal) {
                    0 -> {
                        loadAdWithUnitName(adRequest)
                    }
                    1 -> {
                        // On the load path, network ordinal 1 goes through failLoad, so reject
                        // lists and the shared callback are updated. The show path only informs
                        // the listener.
                        failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                    }
                    2 -> {
                        loadNetAdLegacy(adRequest)
                    }
                    3 -> {
                        loadNetAd(adRequest)
                    }
                    // Same classes as the show branch for ordinal 4, passing false.
                    4 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = NativeFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, false)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = MrecAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, false)
                        } else {
                            // Partner format ordinals 0, 1, 3, 4 and 5 have loaders; all others
                            // end the load as a failed one.
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = InterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, false)
                                }
                                1 -> {
                                    val rewardedAd = MaxRewardedController(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, false)
                                }
                                3 -> {
                                    val nativeAd = MaxNativeAdController(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, false)
                                }
                                4 -> {
                                    val openAd = MaxAppOpenController(id, timeDelay, loadTimeout, cacheTime)
                                    openAd.callback = callback
                                    openAd.reportAdNet = this
                                    openAd.load(adRequest, false)
                                }
                                5 -> {
                                    val bannerAd = BannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, false)
                                }
                                else -> {
                                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Same rules as the show branch for ordinal 5: no Native check, and partner
                    // ordinals 0, 1 and 5 only.
                    5 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = UnityFullScreenBannerAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, false)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = UnityInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, false)
                                }
                                1 -> {
                                    val rewardedAd = UnityRewardedAd(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, false)
                                }
                                5 -> {
                                    val bannerAd = UnityBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, false)
                                }
                                else -> {
                                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Same classes and rules as the show branch for ordinal 6, passing false.
                    6 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = PangleNativeAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, false)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = PangleBannerFullScreenAd(id, timeDelay, loadTimeout, cacheTime)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, false)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = PangleInterstitialAd(id, timeDelay, loadTimeout, cacheTime)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, false)
                                }
                                1 -> {
                                    val rewardedAd = PangleRewardAd(id, timeDelay, loadTimeout, cacheTime)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, false)
                                }
                                3 -> {
                                    val nativeAd = PangleNativeProvider(id, timeDelay, loadTimeout, cacheTime)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, false)
                                }
                                4 -> {
                                    val openAd = PangleOpenAd(id, timeDelay, loadTimeout, cacheTime)
                                    openAd.callback = callback
                                    openAd.reportAdNet = this
                                    openAd.load(adRequest, false)
                                }
                                5 -> {
                                    val bannerAd = PangleBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, false)
                                }
                                else -> {
                                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Network ordinal 7 skips the unitName fallback, so whatever unitName holds is
                    // passed to the IMA objects.
                    7 -> {
                        loadAdBySize(adRequest)
                    }
                    // Only partner format ordinals 3 and 5 are accepted, and adFormat is not
                    // checked.
                    8 -> {
                        when (partnerUnitFormat.ordinal) {
                            3 -> {
                                val nativeAd = OrtbNativeAd(id, timeDelay, loadTimeout, cacheTime)
                                nativeAd.callback = callback
                                nativeAd.reportAdNet = this
                                nativeAd.load(adRequest, false)
                            }
                            5 -> {
                                val bannerAd = OrtbBannerAd(id, timeDelay, loadTimeout, cacheTime)
                                bannerAd.callback = callback
                                bannerAd.reportAdNet = this
                                bannerAd.load(adRequest, false)
                            }
                            else -> {
                                failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                            }
                        }
                    }
                    // As on the show path, each class here also receives priority.
                    9 -> {
                        if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Native) {
                            val nativeFullScreenAd = AppodealNativeFullAd(id, timeDelay, loadTimeout, cacheTime, priority)
                            nativeFullScreenAd.callback = callback
                            nativeFullScreenAd.reportAdNet = this
                            nativeFullScreenAd.load(adRequest, false)
                        } else if (adFormat == AdFormat.Interstitial && partnerUnitFormat == AdFormat.Banner) {
                            val nativeBannerFullScreenAd = AppodealBannerAd(id, timeDelay, loadTimeout, cacheTime, priority)
                            nativeBannerFullScreenAd.callback = callback
                            nativeBannerFullScreenAd.reportAdNet = this
                            nativeBannerFullScreenAd.load(adRequest, false)
                        } else {
                            when (partnerUnitFormat.ordinal) {
                                0 -> {
                                    val interstitialAd = AppodealInterstitialAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    interstitialAd.callback = callback
                                    interstitialAd.reportAdNet = this
                                    interstitialAd.load(adRequest, false)
                                }
                                1 -> {
                                    val rewardedAd = AppodealRewardAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    rewardedAd.callback = callback
                                    rewardedAd.reportAdNet = this
                                    rewardedAd.load(adRequest, false)
                                }
                                3 -> {
                                    val nativeAd = AppodealNativeAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    nativeAd.callback = callback
                                    nativeAd.reportAdNet = this
                                    nativeAd.load(adRequest, false)
                                }
                                5 -> {
                                    val bannerAd = ads.appodeal.BannerAd(id, timeDelay, loadTimeout, cacheTime, priority)
                                    bannerAd.callback = callback
                                    bannerAd.reportAdNet = this
                                    bannerAd.load(adRequest, false)
                                }
                                else -> {
                                    failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                                }
                            }
                        }
                    }
                    // Banner is the only accepted partner format. Everything else ends in failLoad
                    // with NOT_SUPPORT_AD_FORMAT.
                    10 -> {
                        if (partnerUnitFormat == AdFormat.Banner) {
                            val bannerAd = OutbrainBannerAd(id, timeDelay, loadTimeout, cacheTime)
                            bannerAd.callback = callback
                            bannerAd.reportAdNet = this
                            bannerAd.load(adRequest, false)
                        } else {
                            failLoad(adRequest.adLoaderListener, ErrorCode.NOT_SUPPORT_AD_FORMAT)
                        }
                    }
                }
            } else {
                // Only network ordinal 0 gets the unit-name path. Every other network goes to
                // loadAdBySize, which builds an IMA-based object except for adFormat ordinal 3
                // with a size other than Big.
                if (netTypeAd.ordinal == 0) {
                    loadAdWithUnitName(adRequest)
                } else {
                    loadAdBySize(adRequest)
                }
            }
        }
    }

}
