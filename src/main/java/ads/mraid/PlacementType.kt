/*
 * The placement constants, each carrying its lowercase MRAID text in value.
 */
package ads.mraid

enum class PlacementType(val value: String) {
    Inline("inline"),
    Interstitial("interstitial")
}
