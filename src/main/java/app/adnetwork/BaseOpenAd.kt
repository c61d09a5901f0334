package app.adnetwork

/** Base of the direct app open loader. */
abstract class BaseOpenAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
