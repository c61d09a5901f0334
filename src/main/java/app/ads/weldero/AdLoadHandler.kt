package app.ads.weldero

import ads.mraid.TimeThrottle
import ads.network.AdNetLoader
import ads.network.AdNetworkGroup
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import java.util.Collections
import kotlinx.coroutines.launch

/**
 * Loads an ad network for a key, reusing or registering it in the key's group.
 */
class AdLoadHandler constructor(
    private val request: AdRequest,
    private val ad: WeldeRoAd,
    private val key: String,
    private val entries: MutableList<String>
) {
    /** No config is left for the key: every request waiting on it gets NO_AD. */
    fun handleNoConfig() {
        WeldeRoAd.failPendingRequests(request, ad, key, entries)
    }

    /**
     * There are three paths. The key's group may already hold adNet, the group may lack it, or
     * there may be no group, in which case adNet starts one at position 0.
     */
    fun handleAdNetworkLoad(adNet: AdNetLoader) {
        if (adNet.enabledFlag) {
            request.adLoaderListener?.onError(ErrorCode.CHANGE_FREQUENCY)
            return
        }
        // When canLoad returns false, every pending request for the key is failed and nothing
        // loads.
        if (!TimeThrottle.canLoad(key, System.currentTimeMillis())) {
            //can't load this ad key.
            WeldeRoAd.failPendingRequests(request, ad, key, entries)
            return
        }
        // find group with request key
        val listeners = ad.listeners
        val group = listeners.firstOrNull { it.key == key }
        // create listener referencing also other listeners
        val listener = ChainedLoaderListener(request, ad, key)
        if (group != null) {
            val adNets = group.adNets
            // indexOf uses AdNetLoader equality, so another instance can match a stored entry.
            val idx = adNets.indexOf(adNet)
            if (idx > -1) {
                // check equality of counter values
                val lAdlNew = adNet
                // If any tracked counter differs, the new loader takes the stored one's slot and
                // position.
                val different = !(lAdlNew.lastLoadTime == adNets[idx].lastLoadTime &&
                        lAdlNew.loadCount == adNets[idx].loadCount &&
                        lAdlNew.timeDelay == adNets[idx].timeDelay)
                val lAd2: AdNetLoader =
                    if (different) {
                        // replace the stored loader, keeping its position
                        adNet.position = adNets[idx].position
                        adNets[idx] = adNet
                        adNet
                    } else {
                        //Use same old object and move to the end of array.
                        val old = adNets[idx]
                        // When the counters match, the stored instance is reused and swapped with
                        // the last entry, so the former last element moves to idx.
                        Collections.swap(adNets, idx, adNets.size - 1)
                        old
                    }
                // Each load runs on mainScope with a clone of the request that carries the chained
                // listener.
                ad.mainScope.launch {
                    lAd2.loadAd(request.clone(listener))
                }
            } else {
                // Position is the index at append time; for example, a third entry gets 2.
                adNet.position = adNets.size.toLong()
                adNets.add(adNet)
                ad.mainScope.launch {
                    adNet.loadAd(request.clone(listener))
                }
            }
            return
        }
        adNet.position = 0L
        listeners.add(AdNetworkGroup(key, mutableListOf(adNet)))
        ad.mainScope.launch {
            adNet.loadAd(request.clone(listener))
        }
    }
}
