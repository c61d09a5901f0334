/*
 * Pairs an app orientation with a lock flag, locked by default.
 */
package ads.mraid

data class CurrentAppOrientation(
    val orientation: AppOrientation,
    val locked: Boolean = true,
)
