/*
 * Public entry point for loading and showing ads by key: the Context-based overloads build an
 * AdRequest and delegate to the key-plus-request variants. Those variants reject calls with
 * NO_INIT until init has started, then hand the work to coroutines, running load and load-and-show
 * on the IO scope and show on the main scope. Readiness is read from the network group stored for
 * the key.
 */
package app.ads.weldero

import android.content.Context
import android.view.ViewGroup
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.interfaces.WeldeRoAdController
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.launch

class WeldeRoAdControllerImpl constructor(
    private val ad: WeldeRoAd
) : WeldeRoAdController, ShowTimeTracker {
    private val cache = mutableMapOf<Any, Any>()
    override val showTimes = mutableMapOf<String, Long>()
    /**
     * A key counts as ready when any loader in its group holds a cached ad; a key with no group is
     * not ready.
     */
    override fun isReady(key: String) =
        ad.listeners.firstOrNull { it.key == key }?.adNets?.any { it.cachedAd != null } ?: false
    override fun load(context: Context, key: String, listener: AdLoaderListener?) {
        load(key, AdRequest.Builder(context).adLoaderListener(listener).build())
    }

    override fun load(context: Context, key: String) {
        load(context, key, null)
    }

    override fun load(key: String, adRequest: AdRequest) {
        if (!ad.initStarted) {
            adRequest.adLoaderListener?.onError(ErrorCode.NO_INIT)
            return
        }
        val request = ForwardingLoaderListener(adRequest, ad, key)

        ad.ioScope.launch {
            loadAdCoroutine(ad, key, adRequest, request)
        }
    }

    override fun show(context: Context, key: String, group: ViewGroup?, listener: AdShowedListener?) {
        // The show request carries only the show listener and the target view; no load listener is
        // set.
        show(key, AdRequest(AdRequest.Builder(context).adShowedListener(listener).withView(group)))
    }

    override fun show(context: Context, key: String) {
        // Goes through the three-argument overload, which supplies a null show listener.
        show(context, key, null)
    }

    override fun show(key: String, adRequest: AdRequest) {
        if (!ad.initStarted) {
            adRequest.adShowedListener?.onError(ErrorCode.NO_INIT)
            return
        }
        ad.mainScope.launch {
            showAdCoroutine(this@WeldeRoAdControllerImpl, key, ad, adRequest)
        }
    }

    override fun show(context: Context, key: String, group: ViewGroup?) {
        show(context, key, group, null)
    }

    override fun loadAndShow(
        context: Context,
        key: String,
        group: ViewGroup?,
        listener: AdLoaderListener?,
        showListener: AdShowedListener?
    ) {
        // Load-and-show requests turn off loading of the next ad through isAllowLoadNext(false).
        loadAndShow(key, AdRequest(AdRequest.Builder(context)
            .adLoaderListener(listener)
            .isAllowLoadNext(false)
            .adShowedListener(showListener)
            .withView(group)))
    }

    override fun loadAndShow(context: Context, key: String, group: ViewGroup?) {
        loadAndShow(context, key, group, null, null)
    }

    override fun loadAndShow(context: Context, key: String) {
        loadAndShow(context, key, null)
    }

    override fun loadAndShow(key: String, adRequest: AdRequest) {
        // Both listeners get NO_INIT, since this call covers both a load and a show.
        if (!ad.initStarted) {
            adRequest.adLoaderListener?.onError(ErrorCode.NO_INIT)
            adRequest.adShowedListener?.onError(ErrorCode.NO_INIT)
            return
        }
        ad.ioScope.launch {
            cloneLoadCoroutine(ad, key, adRequest)

        }
    }
}
