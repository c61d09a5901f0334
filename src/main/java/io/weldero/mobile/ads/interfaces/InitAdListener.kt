/*
 * Reports how initialization ended: done, or an error with its code.
 */
package io.weldero.mobile.ads.interfaces

import androidx.annotation.Keep
import io.weldero.mobile.ads.model.ErrorCode

@Keep
interface InitAdListener {
    fun onDone()
    fun onError(code: ErrorCode)
}
