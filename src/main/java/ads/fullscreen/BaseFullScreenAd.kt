package ads.fullscreen

/** Base of the loaders that show a network view full screen. */
abstract class BaseFullScreenAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    app.adnetwork.BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
