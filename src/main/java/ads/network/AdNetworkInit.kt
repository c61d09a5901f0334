package ads.network

/** The app's init answer: ids for the networks started after the config has loaded. */
data class AdNetworkInit(
    val testGroup: String,
    val unityGameId: String,
    val pagAppId: String,
    val appodealKey: String
)
