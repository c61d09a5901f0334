/*
 * Maps a config id to a form-encoded query pair, e.g. a b to rejectId=a+b.
 */
package util

import java.net.URLEncoder

/** One query pair per rejected config id. */
object ConfigTransform {
    val encode: (String) -> CharSequence = { "rejectId=" + URLEncoder.encode(it, "UTF-8") }
}
