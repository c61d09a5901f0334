/*
 * Formats a map entry as key plus four value parts, comma-joined.
 */
package ads.mraid

val EntryFormatter = { (k, v): Map.Entry<String, MapValue> ->
    k + "," + v.first + "," + v.second + "," + v.third + "," + v.fourth
}
