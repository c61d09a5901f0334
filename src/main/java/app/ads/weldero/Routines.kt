/*
 * Top-level entry points wrapping the init routines and request cleanup for WeldeRoAd.
 * sdkInitRoutine suspends while SdkInitRoutine runs, and initSuccessRoutine does nothing without a
 * listener.
 */
package app.ads.weldero

import ads.mraid.AdUtils
import android.content.Context
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.pub.WeldeRoAd

suspend fun sdkInitRoutine(context: Context, ad: WeldeRoAd) = SdkInitRoutine(context, ad).run()

fun initDoneRoutine(ad: WeldeRoAd) = InitDoneRoutine(ad).run()

fun initSuccessRoutine(listener: InitAdListener?) {
    listener?.onDone()
}

/** A request that ended without an ad: its container loses the placeholder put in while loading. */
fun clearRequestCoroutine(request: AdRequest) {
    // Does nothing when the request has no view.
    request.view?.removeAllViews()
}

/** Refreshes the saved country (at most once a day) that the config query sends. */
suspend fun refreshRoutine() = AdUtils.fetchGeoCountry()
