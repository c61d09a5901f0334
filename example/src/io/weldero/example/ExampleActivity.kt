/*
 * The SDK is initialised first, and ads load only after that, because next() first runs from
 * InitAdListener.onDone. Each call to next() takes the head off a mutable key list shared by every
 * listener and builds a fresh pair of listeners. Those listeners call next() again when the ad is
 * shown or when a load or show fails. An init error leaves the chain unstarted, so finished stays
 * false.
 */
package io.weldero.example

import ads.mraid.AdConfig
import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.model.RewardModel
import io.weldero.mobile.ads.pub.WeldeRoAd

/**
 * The example host app: inits the SDK, then for each ad unit key (extra "keys") runs loadAndShow,
 * or load then show (extra "mode" = "load-show"), the next key once the last is shown or has
 * failed, printing every callback.
 */
class ExampleActivity : Activity() {
    /**
     * The host view for every ad: it goes into each request and is passed directly to show() in
     * load-show mode.
     */
    lateinit var container: FrameLayout
    /**
     * Set only when the key list runs out; ExampleRunner polls it to start its settle countdown.
     */
    var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        setContentView(container)
        // Set before init() runs; a missing extra stores null.
        AdConfig.serverUrl = intent.getStringExtra("server")
        // orEmpty turns a missing extra into an empty list, so the first next() after onDone just
        // sets finished.
        val keys = intent.getStringArrayExtra("keys").orEmpty().toMutableList()
        WeldeRoAd.instance.setInitAdListener(object : InitAdListener {
            override fun onDone() {
                println("init: onDone")
                next(keys)
            }

            override fun onError(code: ErrorCode) = println("init: onError($code)")
        }).init(this)
    }

    private fun next(keys: MutableList<String>) {
        // An empty list ends the chain here, and finished becomes true.
        val key = keys.removeFirstOrNull() ?: run { finished = true; return }
        val controller = WeldeRoAd.instance.activityTracker
        val showListener = object : AdShowedListener {
            override fun onAdShowed() {
                println("$key: onAdShowed")
                // The chain moves on as soon as the ad is shown, not when it is hidden; onAdHide
                // only prints.
                next(keys)
            }

            override fun onAdHide(reward: RewardModel?) = println("$key: onAdHide($reward)")

            override fun onError(code: ErrorCode) {
                println("$key: show onError($code)")
                next(keys)
            }
        }
        // Any mode other than "load-show", including a missing extra, selects loadAndShow.
        val loadAndShow = intent.getStringExtra("mode") != "load-show"
        val loadListener = object : AdLoaderListener {
            override fun onLoaded() {
                println("$key: onLoaded")
                // Only load-show mode shows from here; in loadAndShow mode this callback only
                // prints.
                if (!loadAndShow) controller.show(this@ExampleActivity, key, container, showListener)
            }

            override fun onError(code: ErrorCode) {
                println("$key: load onError($code)")
                next(keys)
            }
        }
        // Both listeners ride on the request, so their errors also advance the chain.
        val request = AdRequest.Builder(this).withView(container)
            .adLoaderListener(loadListener).adShowedListener(showListener).build()
        if (loadAndShow) controller.loadAndShow(key, request) else controller.load(key, request)
    }
}
