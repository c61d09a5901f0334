/*
 * Three entries, Rewarded_Interstitial, MREC and Custom, share the value "custom", so only the
 * ordinal tells them apart.
 */
package ads.network

/** The ad format of a slot or partner unit; AdNetLoader dispatches on the ordinal. value = AdUtils.toAdTypeName(). */
enum class AdFormat(val value: String) {
    Interstitial("interstitial"),
    Rewarded("rewarded"),
    Rewarded_Interstitial("custom"),
    Native("native"),
    App_Open("open"),
    Banner("banner"),
    MREC("custom"),
    Video("video"),
    Custom("custom")
}
