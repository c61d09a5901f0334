package app.ads.render

import app.adnetwork.BaseAd

/**
 * Owner type of BannerRenderListener: a loader whose banner view is shown full screen
 * (RenderBannerFullAd).
 */
abstract class FullScreenBannerBase(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
