/*
 * An immutable width and height pair; equality compares both values.
 */
package ads.mraid

data class MraidSize(val width: Int, val height: Int)
