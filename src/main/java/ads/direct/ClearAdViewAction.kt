/*
 * Empties the slot's bound media container, then drops the binding from the slot.
 */
package ads.direct

class ClearAdViewAction(private val slot: DirectNativeAd ) {

    fun clear() {
        val adMedia = slot.binding?.container
        adMedia?.removeAllViews()
        slot.binding = null
    }
}
