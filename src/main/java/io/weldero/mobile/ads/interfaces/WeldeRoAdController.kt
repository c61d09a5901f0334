/*
 * Load and show ads by key; each overload takes either a context plus optional container and
 * listeners, or an AdRequest that already carries its context, listeners and container.
 */
package io.weldero.mobile.ads.interfaces

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import io.weldero.mobile.ads.base.AdRequest

/** Load and show ads by ad-unit key; reached as WeldeRoAd.instance.activityTracker. */
@Keep
interface WeldeRoAdController {
    /**
     * A shown banner is used up, so its key reports false until loaded again.
     */
    fun isReady(key: String): Boolean
    fun load(context: Context, key: String, listener: AdLoaderListener?)
    fun load(context: Context, key: String)
    fun load(key: String, adRequest: AdRequest)
    fun show(context: Context, key: String, group: ViewGroup?, listener: AdShowedListener?)
    fun show(context: Context, key: String)
    fun show(key: String, adRequest: AdRequest)
    fun show(context: Context, key: String, group: ViewGroup?)
    /**
     * The load listener hears the loading; the show listener hears the display and its end.
     */
    fun loadAndShow(context: Context, key: String, group: ViewGroup?, listener: AdLoaderListener?, showListener: AdShowedListener?)
    fun loadAndShow(context: Context, key: String, group: ViewGroup?)
    fun loadAndShow(context: Context, key: String)
    fun loadAndShow(key: String, adRequest: AdRequest)
}
