/*
 * Single flag; @Volatile makes a write visible to other threads at once.
 */
package state

/** Whether a full-screen ad is on screen. */
object AdDisplayState {
    @Volatile
    var isShowingFullScreen: Boolean = false
}
