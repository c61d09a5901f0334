package ads.nativead

/**
 * ORTB native: shows the partner unit's HTML creative in the native request's view, as
 * OrtbBannerAd does for banners.
 */
class OrtbNativeAd(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    OrtbBannerAd(adUnitId, timeDelay, loadTimeout, cacheTime)
