package io.weldero.mobile.ads.base

/** Base of a loader that AdLoadCoroutine reloads. */
abstract class AdLoadController(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    app.adnetwork.BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
