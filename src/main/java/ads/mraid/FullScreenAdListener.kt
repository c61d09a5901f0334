/*
 * Callbacks of the full-screen screen; onEarnedReward does nothing by default.
 */
package ads.mraid

/** Hears the full-screen screen (FullScreenAdActivity) that FullScreenAdLauncher opens. */
interface FullScreenAdListener {
    fun onAdShowed()
    fun onAdHidden()
    fun onDestroy()
    fun onEarnedReward(amount: Int, type: String) {}
}
