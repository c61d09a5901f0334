package app.adnetwork

/** Base of the rewarded loaders; the reward goes to adShowedListener.onAdHide before hideAd. */
abstract class RewardedAdBase(adUnitId: String, timeDelay: Long, loadTimeout: Long, cacheTime: Long) :
    BaseAd(adUnitId, timeDelay, loadTimeout, cacheTime)
