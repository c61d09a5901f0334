/*
 * A reward as a type label and an amount; Unity rewards use the placement id and 1.
 */
package io.weldero.mobile.ads.model

import androidx.annotation.Keep

@Keep
data class RewardModel(val type: String, val amount: Int)
