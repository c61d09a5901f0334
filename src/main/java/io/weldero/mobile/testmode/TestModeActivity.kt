/*
 * Shows a small panel docked at the bottom of the screen on test devices, with an optional text
 * log of the loader's ad unit id and reject list. show closes any open panel by sending a
 * synchronous local broadcast, then starts a new one. onCreate registers closeReceiver for that
 * same action and onDestroy unregisters it. The window is not touch-modal, so touches outside it
 * reach the windows behind, and tapping the panel or its log finishes it with no exit animation.
 */
package io.weldero.mobile.testmode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.ui.binding.ConstraintPanelBinding

import io.weldero.mobile.ads.R

import ads.mraid.AdConfig

import app.ads.events.TestModeCallbacks
import app.testmode.device.FinishTestModeReceiver

class TestModeActivity : AppCompatActivity() {

    private lateinit var binding: ConstraintPanelBinding

    companion object {
        private var activeCount: Int = 0

        /**
         * Opens the panel on a test device (the device check's answer), in place of one still
         * open. Its log is the loader's ad unit id and reject list.
         */
        @JvmStatic
        fun show(context: Context, callbacks: TestModeCallbacks) {
            // Nothing happens unless AdConfig.isAmDevice or AdConfig.isPubDevice is true.
            if (!AdConfig.isAmDevice && !AdConfig.isPubDevice) return
            // sendBroadcastSync delivers to registered receivers before it returns, so an open
            // panel gets the close action before the new panel starts.
            close(context)
            val log = "adUnitId: ${callbacks.getAdUnitId()}\nrejectList: ${callbacks.getRejectList()}"
            // NEW_TASK is required because the context may not be an activity.
            context.startActivity(
                Intent(context, TestModeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("TEST_MODE_LOG", log)
            )
        }

        /** Closes an open panel through the broadcast it listens for. */
        @JvmStatic
        fun close(context: Context) {
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(Intent("ACTION_CLOSE_TEST_MODE"))
        }
    }

    /**
     * Built with this activity; it is registered in onCreate and unregistered in onDestroy.
     */
    private val closeReceiver = FinishTestModeReceiver(this)

    override fun onDestroy() {
        super.onDestroy()
        // Any exception is printed, so destruction still completes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passing 0 and 0 removes the exit animation for every finish that goes through this override.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    @SuppressLint("RtlHardcoded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fades in on entry, with no animation for the window being left.
        overridePendingTransition(R.anim.guide_dialog_fade_in, 0)

        val rootView = layoutInflater.inflate(R.layout.weldero_activity_test_mode, null, false)
            ?: throw NullPointerException("rootView")
        binding = ConstraintPanelBinding(
            rootView as ConstraintLayout
        )

        setContentView(binding.root)

        binding.root.setOnClickListener {
            closeActivity(it)
        }

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        val windowMan = this.getSystemService(WINDOW_SERVICE) as? WindowManager
        val display = windowMan?.defaultDisplay
        val screenWidth = display?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        // The panel is the screen width less 18 dp, rounded; at density 3.0 on 1080 px, 18*3+0.5 =
        // 54.5 gives 54, so the width is 1026.
        params.width =
            screenWidth - (18 * resources.displayMetrics.density + 0.5f).toInt()
        window.setLayout(
            params.width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.attributes = params
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        addLogView(binding.cl)

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(closeReceiver, IntentFilter("ACTION_CLOSE_TEST_MODE"))
    }

    private fun closeActivity(view: View) {
        superFinish()
        overridePendingTransition(0, 0)
    }

    private fun addLogView(rootView: ConstraintLayout) {
        // The log view is added only when AdConfig.debugEnabled is true.
        if (AdConfig.debugEnabled) {
            val textView = TextView(this)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textView.setBackgroundColor(Color.parseColor("#99000000"))
            textView.text = intent.getStringExtra("TEST_MODE_LOG")
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            textView.gravity = Gravity.LEFT or Gravity.START
            // 2 dp in pixels; at density 3.0 this is 6, so the left padding is 30 and the other
            // sides are 6.
            val padding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    textView.resources.displayMetrics
                ).toInt()
            textView.setPadding(padding * 5, padding, padding, padding)

            // Tapping the log removes it and closes the panel.
            textView.setOnClickListener {
                rootView.apply {
                    removeView(textView)
                    superFinish()
                    overridePendingTransition(0, 0)
                }
            }

            rootView.addView(textView)
        }
    }

    /**
     * Calls the superclass finish directly, skipping this class's override, so callers apply the
     * no-animation transition themselves.
     */
    private fun superFinish() {
        super.finish()
    }
}
