/*
 * A callback with no arguments, fired when the app stops being active.
 */
package ads.lifecycle

/** Told when the app's activity goes to the background or is destroyed. */
interface AppDeactiveListener {
    fun onDeactivated()
}
