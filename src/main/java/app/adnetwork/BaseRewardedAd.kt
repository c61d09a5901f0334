package app.adnetwork

/** Base of the direct rewarded loader. */
abstract class BaseRewardedAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
