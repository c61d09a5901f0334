/*
 * An immutable holder of four nullable values; equality compares all four.
 */
package ads.mraid

data class MapValue(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?)
