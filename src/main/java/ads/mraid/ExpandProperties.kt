/*
 * Immutable expand settings: width, height, a custom-close flag and a modal flag.
 */
package ads.mraid

data class ExpandProperties(
    val width: Int,
    val height: Int,
    val useCustomClose: Boolean,
    val isModal: Boolean
)
