package io.weldero.mobile.ads.base

/** Base of the loaders whose ad is a view put into the request's container. */
abstract class BaseViewAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    app.adnetwork.BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
