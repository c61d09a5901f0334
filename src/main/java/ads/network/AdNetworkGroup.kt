package ads.network

/** The loaders built so far for one ad-unit key. */
class AdNetworkGroup(val key: String, val adNets: MutableList<AdNetLoader>)
