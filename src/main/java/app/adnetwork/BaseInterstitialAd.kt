package app.adnetwork

/** Base of the direct interstitial loader. */
abstract class BaseInterstitialAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
