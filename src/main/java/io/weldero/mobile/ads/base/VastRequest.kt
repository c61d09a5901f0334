/*
 * Describes a VAST video ad request: VastRequest.Builder gathers the base AdRequest settings plus
 * CTA color, a caching flag and time, a stream type and an optional MediaPlayer or ExoPlayer.
 * build hands the builder to the constructor, which copies those values. clone feeds them back
 * into a new Builder to make an equivalent request with different listeners.
 */
package io.weldero.mobile.ads.base

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup
import androidx.annotation.Keep
import com.google.android.exoplayer2.ExoPlayer
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener

@Keep
class VastRequest(builder: Builder) : AdRequest(builder) {

    val colorCTA = builder.colorCTA
    val isAllowCache = builder.isAllowCache
    val timeCache = builder.timeCache
    val type = builder.type

    val mediaPlayer = builder.mediaPlayer
    val exoPlayer = builder.exoPlayer

    /**
     * A null adShowedListener keeps this request's own, whereas adLoaderListener is used exactly
     * as passed. Both player references are handed over, so the copy points at the same player
     * objects.
     */
    override fun clone(
        adLoaderListener: AdLoaderListener?,
        adShowedListener: AdShowedListener?
    ): AdRequest {
        return Builder(context)
            .colorCTA(colorCTA).withView(view).withExoPlayer(exoPlayer).withMedia(mediaPlayer)
            .withType(type).adLoaderListener(adLoaderListener)
            .adShowedListener(adShowedListener ?: this.adShowedListener).isAllowLoadNext(isAllowLoadNext)
            .isAllowCache(isAllowCache).isImpression(isImpression).timeCache(timeCache).build()
    }

    @Keep
    class Builder(context: Context) : AdRequest.Builder(context) {

        var colorCTA = -1
            private set
        /**
         * Defaults are no caching, a cache time of 10 and OUT_STREAM until the matching setter is
         * called.
         */
        var timeCache = 10
            private set
        var isAllowCache = false
            private set
        var type = Type.OUT_STREAM
            private set

        var mediaPlayer: MediaPlayer? = null
            private set
        var exoPlayer: ExoPlayer? = null
            private set

        fun colorCTA(colorCTA: Int) = apply { this.colorCTA = colorCTA }

        fun timeCache(timeCache: Int) = apply { this.timeCache = timeCache }

        /**
         * These overrides only narrow the return type via apply, so VastRequest-specific setters
         * can still be chained after them.
         */
        override fun adLoaderListener(adLoaderListener: AdLoaderListener?) = apply { super.adLoaderListener(adLoaderListener) }

        override fun adShowedListener(adShowedListener: AdShowedListener?) = apply { super.adShowedListener(adShowedListener) }

        override fun withView(view: ViewGroup?) = apply { super.withView(view) }

        fun withType(type: Type) = apply { this.type = type }

        fun withMedia(mediaPlayer: MediaPlayer?) = apply { this.mediaPlayer = mediaPlayer }

        fun withExoPlayer(exoPlayer: ExoPlayer?) = apply { this.exoPlayer = exoPlayer }

        override fun isAllowLoadNext(isAllowLoadNext: Boolean) = apply {
            super.isAllowLoadNext(isAllowLoadNext)
        }

        fun isAllowCache(isAllowCache: Boolean) = apply { this.isAllowCache = isAllowCache }

        override fun isImpression(isImpression: Boolean) = apply { super.isImpression(isImpression) }

        override fun build(): VastRequest {
            return VastRequest(this)
        }
    }

    @Keep
    enum class Type {
        IN_STREAM,
        OUT_STREAM
    }
}
