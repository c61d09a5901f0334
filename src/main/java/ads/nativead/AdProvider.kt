package ads.nativead

/**
 * ORTB native: shows the partner unit's HTML creative in the native request's view, as
 * AdViewController does for banners.
 */
class AdProvider(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    AdViewController(adUnitId, timeDelay, loadTimeout, cacheTime)
