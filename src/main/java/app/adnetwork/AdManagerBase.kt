package app.adnetwork

/** Base of the app open loaders. */
abstract class AdManagerBase(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
