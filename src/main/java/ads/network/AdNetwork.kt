package ads.network

/** The ad network of a config; AdNetLoader dispatches on the ordinal, so the order is fixed. */
enum class AdNetwork { Weldero, Vast, Admob, Fan, MAX, Unity, Pangle, IMA, ORTB, Appodeal, Outbrain }
