/*
 * Describes a video ad request on top of the base request: in-stream or out-stream type, full or
 * medium size, a colorCTA value, a caching switch with a cache time, and optional MediaPlayer or
 * ExoPlayer objects. The Builder starts from colorCTA -1, timeCache 10, caching off, OUT_STREAM
 * and Full, and keeps the base SINGLE request type. It overrides the inherited setters to return
 * itself, so type-specific setters can appear anywhere in a chain. clone copies these values into
 * a new IMARequest.
 */
package io.weldero.mobile.ads.base

import android.content.Context
import android.media.MediaPlayer
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.media3.exoplayer.ExoPlayer

import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener

@Keep
class IMARequest(builder: Builder) : AdRequest(builder) {

    @Keep
    enum class Type {
        IN_STREAM,
        OUT_STREAM;
    }

    @Keep
    enum class Size {
        Full,
        Medium;
    }

    val colorCTA: Int
    val isAllowCache: Boolean
    /**
     * Passed through from the builder as given, 10 by default; nothing here limits or converts it.
     */
    val timeCache: Int
    val type: Type
    /**
     * Both players may be null, or both set; the request only holds the references it was given.
     */
    val mediaPlayer: MediaPlayer?
    val exoPlayer: ExoPlayer?
    val size: Size

    init {
        this.colorCTA = builder.colorCTA
        this.isAllowCache = builder.isAllowCache
        this.timeCache = builder.timeCache
        this.type = builder.type
        this.mediaPlayer = builder.mediaPlayer
        this.exoPlayer = builder.exoPlayer
        this.size = builder.size
    }

    @Keep
    class Builder(context: Context) : AdRequest.Builder(context) {
        var colorCTA: Int = -1
            private set
        var timeCache: Int = 10
            private set
        var isAllowCache: Boolean = false
            private set
        var type: Type = Type.OUT_STREAM
            private set

        var mediaPlayer: MediaPlayer? = null
            private set
        var exoPlayer: ExoPlayer? = null
            private set
        var size: Size = Size.Full
            private set

        fun colorCTA(colorCTA: Int): Builder {
            this.colorCTA = colorCTA
            return this
        }

        fun timeCache(timeCache: Int): Builder {
            this.timeCache = timeCache
            return this
        }

        override fun adLoaderListener(adLoaderListener: AdLoaderListener?): Builder {
            super.adLoaderListener(adLoaderListener)
            return this
        }

        override fun adShowedListener(adShowedListener: AdShowedListener?): Builder {
            super.adShowedListener(adShowedListener)
            return this
        }

        override fun withView(view: ViewGroup?): Builder {
            super.withView(view)
            return this
        }

        fun withType(type: Type): Builder {
            this.type = type;
            return this
        }

        fun withSize(size: Size): Builder {
            this.size = size
            return this
        }

        fun withMedia(mediaPlayer: MediaPlayer?): Builder {
            this.mediaPlayer = mediaPlayer
            return this
        }

        fun withExoPlayer(exoPlayer: ExoPlayer?): Builder {
            this.exoPlayer = exoPlayer
            return this
        }

        override fun isAllowLoadNext(isAllowLoadNext: Boolean): Builder {
            super.isAllowLoadNext(isAllowLoadNext)
            return this
        }

        /**
         * Unlike BannerAdRequest.Builder, this builder also re-declares isImpression, so every
         * inherited setter keeps the IMARequest builder type.
         */
        override fun isImpression(isImpression: Boolean): Builder {
            super.isImpression(isImpression)
            return this
        }

        fun isAllowCache(isAllowCache: Boolean): Builder {
            this.isAllowCache = isAllowCache
            return this
        }

        override fun build(): IMARequest {
            return IMARequest(this)
        }
    }

    /**
     * Copies every IMARequest field plus the base view, impression flag and isAllowLoadNext; the
     * copy refers to the same player objects, not new ones. requestType is not passed, so the copy
     * gets the builder default SINGLE. The loader listener comes only from the argument, and a
     * null shown listener falls back to this request's.
     */
    override fun clone(
        adLoaderListener: AdLoaderListener?,
        adShowedListener: AdShowedListener?,
    ): AdRequest {
        return Builder(this.context)
            .colorCTA(colorCTA)
            .withView(view)
            .withExoPlayer(exoPlayer)
            .withMedia(mediaPlayer)
            .withType(type)
            .isImpression(isImpression)
            .adLoaderListener(adLoaderListener)
            .adShowedListener(adShowedListener ?: this.adShowedListener)
            .isAllowLoadNext(isAllowLoadNext)
            .isAllowCache(isAllowCache)
            .withSize(this.size)
            .timeCache(this.timeCache)
            .build()
    }
}
