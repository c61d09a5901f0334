/*
 * Shows a full-screen ad whose renderer is handed over through the static adRef, and runs a close
 * countdown that only advances while the activity is in the foreground. onCreate either finishes
 * at once or moves the renderer's view group into this activity and builds a CountdownTimer.
 * onPause cancels the holder's ticker and clears it. onResume then starts a fresh CountdownTicker
 * from remainingMillis. onDestroy clears the static reference and the isShowing flag, so each
 * launch needs adRef set again beforehand.
 */
package io.weldero.mobile.ads.directad

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ads.direct.AdTypeLookup
import ads.direct.AdViewRenderer
import ads.direct.CloseButtonLookup
import ads.direct.CloseClickHandler
import ads.direct.CountdownTickHandler
import ads.direct.CountdownTicker
import ads.direct.CountdownTimer
import ads.direct.TimeTextViewLookup

import io.weldero.mobile.ads.R

import java.lang.ref.WeakReference

class FullDirectAdActivity : AppCompatActivity() {
    internal val timerView: TextView by lazy(TimeTextViewLookup(this))
    internal val closeButtonView: Lazy<View> = lazy(CloseButtonLookup(this))
    internal val adType: Lazy<String?> = lazy(AdTypeLookup(this))

    var countDownHolder: CountdownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adRender = adRef?.get()
        if (adRender != null) {
            isShowing = true
            (adRender.viewGroup?.parent as? ViewGroup)?.removeView(adRender.viewGroup)
            setContentView(adRender.viewGroup)
            adRender.adContent.settings.let {
                // The ad type lookup is lazy and first runs here, and only when the body is shown.
                if (it.showBody) findViewById<TextView>(R.id.ad_body).text = it.bodyFormat.format(adType.value)
            }

            // A null duration in the settings falls back to 5000 ms.
            val duration: Long = adRender.adContent.settings.durationMillis ?: 5_000L

            countDownHolder = CountdownTimer(duration, CountdownTickHandler(this), CloseClickHandler(this))
        } else {
            // Reached when adRef was never set or its renderer has been garbage-collected.
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        countDownHolder?.let {
            it.timer?.cancel()
            // Nulling the timer is what tells onResume that a new ticker must be built.
            it.timer = null
        }
    }

    override fun onResume() {
        super.onResume()
        countDownHolder?.let {
            // Restart the countdown from the time left when it was paused
            if (it.timer == null) {
                // Ticks every 1000 ms and starts from the time left, so pausing with 3200 ms left
                // restarts at 3200 ms rather than the full duration.
                val ticker = CountdownTicker(it.remainingMillis, it, 1000L)
                ticker.start()
                it.timer = ticker
            }
        }
    }

    override fun onDestroy() {
        adRef?.clear()
        isShowing = false
        countDownHolder?.let {
            it.timer?.cancel()
            it.timer = null
        }
        super.onDestroy()
    }

    /**
     * Super is not called, so the back key does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    companion object {
        /**
         * Must hold the renderer before the activity starts, or onCreate finishes immediately.
         */
        var adRef: WeakReference<AdViewRenderer>? = null
        var isShowing = false

        /**
         * The first call runs the lazy TimeTextViewLookup.
         */
        fun getTimerView(activity: FullDirectAdActivity): TextView? {
            return activity.timerView
        }
    }
}
