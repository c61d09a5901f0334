/*
 * The orientation constants; toString returns the lowercase MRAID text.
 */
package ads.mraid

/**
 * toString gives the MRAID orientation name.
 */
enum class AppOrientation(private val value: String) {
    Portrait("portrait"),
    Landscape("landscape"),
    None("none");

    override fun toString(): String = value
}
