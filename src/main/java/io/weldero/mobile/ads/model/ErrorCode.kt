package io.weldero.mobile.ads.model

import androidx.annotation.Keep
import java.util.concurrent.ConcurrentHashMap

@Keep
enum class ErrorCode(val code: Int, internal val rejectLists: ConcurrentHashMap<String, MutableList<String>> = ConcurrentHashMap()) {
    LOADED_ERROR(-1),
    SHOW_ERROR(-2),
    NOT_SUPPORT_AD_FORMAT(-3),
    INIT_ERROR(-4),
    NO_AD(-5),
    NO_VIEW_TO_ATTACH(-6),
    NO_INIT(-7),
    REJECT_BY_FREQUENCY(-8),
    CHANGE_FREQUENCY(-9);

    /** The config ids rejected under this code for one ad unit; each unit keeps its own list. */
    internal fun rejectList(adUnitId: String): MutableList<String> = rejectLists.getOrPut(adUnitId) { mutableListOf() }
}
