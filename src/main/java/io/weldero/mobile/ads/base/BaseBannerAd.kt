package io.weldero.mobile.ads.base

/** Base of the banner loaders. */
abstract class BaseBannerAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseViewAd(adUnitId, timeDelay, loadTimeout, cacheTime)
