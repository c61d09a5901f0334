/*
 * Shows an ad view that a caller hands over through the static adView weak reference, fills the
 * screen with it and reports to the static adListener when it is shown and when the screen goes
 * away. onCreate checks the inflated layout's required views, builds the binding, attaches the ad
 * view (or finishes at once if there is none), defers the "shown" step with post and creates a
 * countdown whose length depends on the ad format. The countdown runs only while the activity is
 * resumed: onResume starts a CountdownTask from the timer's remaining time and onPause cancels it.
 * onDestroy clears both static fields, so a caller must set them again before each launch.
 */
package io.weldero.mobile.ads.utils

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.ui.binding.AdBinding

import io.weldero.mobile.ads.R

import java.lang.ref.WeakReference

import ads.network.AdFormat

import ads.mraid.CountdownFinishLambda
import ads.mraid.CountdownTask
import ads.mraid.CountdownTickLambda
import ads.mraid.CountdownTimer
import ads.mraid.FullScreenAdListener
import ads.mraid.ReadAdFormatLambda

class FullScreenAdActivity : AppCompatActivity() {
    lateinit var binding: AdBinding

    /**
     * The "format" extra written by FullScreenAdLauncher; a missing one falls back to Interstitial,
     * so the close button appears after 5 s rather than the
     * rewarded 15 s.
     */
    val adType: Lazy<AdFormat> = lazy(ReadAdFormatLambda(this))

    /**
     * Stays null when onCreate finishes early for a missing ad view, so the lifecycle methods
     * below then skip all countdown work.
     */
    private var countdownTimer: CountdownTimer? = null

    companion object {
        /**
         * Static and weak, so holding it here does not keep the view alive; if it was never set or
         * the view was already collected, onCreate finishes without showing anything.
         */
        var adView: WeakReference<View>? = null
        var adListener: FullScreenAdListener? = null

        /**
         * Declared as an extension on the activity so it can reach binding; the ad container is
         * made visible before the listener hears onAdShowed.
         */
        private fun FullScreenAdActivity.showAdView() {
            binding.layoutAds.visibility = View.VISIBLE
            adListener?.onAdShowed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.weldero_activity_full_ad, null, false)
        // Returning Nothing lets this sit on the right of each elvis; the message names the
        // missing view's resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // every required view of the layout must be present
        ViewBindings.findChildViewById<ImageView>(rootView, R.id.ad_icon) ?: missingView(R.id.ad_icon)
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.ad_view) ?: missingView(R.id.ad_view)
        val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_close)
            ?: missingView(R.id.iv_close)
        val layoutAds = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.layout_ads)
            ?: missingView(R.id.layout_ads)
        val tvTime = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_time)
            ?: missingView(R.id.tv_time)

        // The cast throws if the layout's root is not a FrameLayout.
        binding = AdBinding(
            root = rootView as FrameLayout,
            ivClose = ivClose,
            layoutAds = layoutAds,
            tvTime = tvTime,
        )

        setContentView(binding.root)

        val view = adView?.get() ?: run {
            finish()
            return
        }

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // MATCH_PARENT on both sides with centre gravity makes the ad fill the container.
        view.layoutParams = params

        binding.layoutAds.addView(view)

        // Posting runs this after the current main-thread work, once the view has been added.
        binding.layoutAds.post {
            showAdView()
        }
        // Rewarded gives 15000 ms; any other format gives 5000 ms.
        val delay = if (adType.value == AdFormat.Rewarded) 15 * 1000L else 5 * 1000L

        // the countdown is started in onResume
        countdownTimer = CountdownTimer(delay, CountdownTickLambda(this), CountdownFinishLambda(this))
    }

    override fun onPause() {
        super.onPause()
        // Cancelling and nulling activeTimer lets onResume start a fresh task from
        // remainingMillis.
        countdownTimer?.let { timer ->
            timer.activeTimer?.cancel()
            timer.activeTimer = null
        }
    }

    override fun onResume() {
        super.onResume()
        countdownTimer?.let { timer ->
            // A finished countdown is not started again (its finish step has run).
            if (timer.remainingMillis <= 0) return@let
            // The null check keeps a second task from starting while one is already running; ticks
            // are 1000 ms apart.
            if (timer.activeTimer == null) {
                val task = CountdownTask(timer.remainingMillis, timer, 1000L)
                task.start()
                timer.activeTimer = task
            }
        }
    }

    override fun onBackPressed() {
        // chặn nút quay lại
    }

    override fun onDestroy() {
        // Clearing both statics stops a later launch from reusing this view or notifying this
        // listener.
        adView?.clear()
        adView = null

        adListener?.onDestroy()
        adListener = null

        // kill timer
        countdownTimer?.let { timer ->
            timer.activeTimer?.cancel()
            timer.activeTimer = null
        }
        super.onDestroy()
    }
}
