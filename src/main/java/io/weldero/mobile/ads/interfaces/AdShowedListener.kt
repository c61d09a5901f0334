/*
 * Reports a show: error, ad on screen, or hidden with any reward earned.
 */
package io.weldero.mobile.ads.interfaces

import androidx.annotation.Keep
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel

@Keep
interface AdShowedListener {
    fun onError(code: ErrorCode)
    fun onAdShowed()
    fun onAdHide(reward: RewardModel?)
}
