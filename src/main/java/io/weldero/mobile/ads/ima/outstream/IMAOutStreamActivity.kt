/*
 * Hosts an IMA outstream video ad full-screen, using a player view, an ads manager and a close
 * action that are passed in through companion fields set before launch. onCreate inflates the
 * layout, attaches the player view with the close action and then starts the ads manager.
 * onDestroy nulls all three fields and resets the global full-screen flag.
 */
package io.weldero.mobile.ads.ima.outstream

import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.ConstraintRootBinding

import com.google.ads.interactivemedia.v3.api.AdsManager

import ima.outstream.CloseAction
import ima.outstream.ImaVideoPlayerView

import io.weldero.mobile.ads.R

import state.AdDisplayState

class IMAOutStreamActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.weldero_activity_ima_intertitisal, null, false)
            ?: throw NullPointerException("rootView")
        val root = view as ConstraintLayout
        ConstraintRootBinding(root)
        setContentView(root)
        // If the companion fields were not set, the attach and start calls are skipped without
        // error.
        outStreamAdHelper?.attachTo(this, root, adUiListener)
        adsManager?.start()
    }

    /**
     * Back closes the ad the way its close button does, so the close is reported.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        adUiListener?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the statics stops the next launch from reusing this ad's objects.
        adsManager = null
        outStreamAdHelper = null
        adUiListener = null
        AdDisplayState.isShowingFullScreen = false
    }

    companion object {
        var outStreamAdHelper: ImaVideoPlayerView? = null
        var adsManager: AdsManager? = null
        var adUiListener: CloseAction? = null
    }
}
