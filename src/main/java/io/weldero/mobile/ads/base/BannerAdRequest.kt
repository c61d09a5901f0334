/*
 * Extends the base ad request with banner display options: an optional tag and position, each
 * carrying a lowercase string, plus colorCTA and backgroundResource, which stay -1 unless set. Its
 * Builder changes the default request type to MULTIPLE and re-declares most inherited setters so
 * they return the banner builder, which lets banner setters follow them in one chain. clone
 * rebuilds a banner request from the current values.
 */
package io.weldero.mobile.ads.base

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.Keep

import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener

@Keep
class BannerAdRequest(builder: Builder) : AdRequest(builder) {

    @Keep
    enum class AdTag(val tag: String) {
        Collapsible("collapsible"),
        Small("small"),
        Medium("medium"),
        Big("big")
    }

    @Keep
    enum class AdPosition(val position: String) {
        Top("top"),
        Bottom("bottom")
    }

    val tag: AdTag?
    val adPosition: AdPosition?
    val colorCTA: Int
    val backgroundResource: Int

    init {
        this.tag = builder.tag
        this.adPosition = builder.adPosition
        this.colorCTA = builder.colorCTA
        this.backgroundResource = builder.backgroundResource
    }

    @Keep
    open class Builder(context: Context) : AdRequest.Builder(context) {
        var tag: AdTag? = null
            private set
        var adPosition: AdPosition? = null
            private set
        var colorCTA: Int = -1
            private set
        var backgroundResource: Int = -1
            private set
        /**
         * Replaces the base default of SINGLE; the base requestType() setter and AdRequest's init
         * both go through this overridden property, so a banner request is MULTIPLE unless
         * changed.
         */
        override var requestType: RequestType = RequestType.MULTIPLE

        fun tag(tag: AdTag?): Builder {
            this.tag = tag
            return this
        }

        fun adPosition(adPosition: AdPosition?): Builder {
            this.adPosition = adPosition
            return this
        }

        fun colorCTA(colorCTA: Int): Builder {
            this.colorCTA = colorCTA
            return this
        }

        fun backgroundResource(colorBackground: Int): Builder {
            this.backgroundResource = colorBackground
            return this
        }

        /**
         * Each override only calls the base setter and narrows the return type, so a chain such as
         * withView(v).tag(t) still compiles; isImpression is not re-declared here.
         */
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

        override fun requestType(requestType: RequestType): Builder {
            super.requestType(requestType)
            return this
        }

        override fun isAllowLoadNext(isAllowLoadNext: Boolean): Builder {
            super.isAllowLoadNext(isAllowLoadNext)
            return this
        }

        override fun build(): BannerAdRequest {
            return BannerAdRequest(this)
        }
    }

    /**
     * Default arguments are inherited from AdRequest.clone, so clone() with no arguments works.
     * The banner-only setters must come first: isImpression returns the base builder type, so they
     * could not follow it, yet build() still runs this class's override and returns a
     * BannerAdRequest. The loader listener comes only from the argument, and a null shown listener
     * falls back to this request's.
     */
    override fun clone(
        adLoaderListener: AdLoaderListener?,
        adShowedListener: AdShowedListener?
    ): AdRequest {
        return Builder(context)
            .tag(this.tag)
            .adPosition(this.adPosition)
            .colorCTA(this.colorCTA)
            .backgroundResource(this.backgroundResource)
            .withView(view)
            .isImpression(isImpression)
            .requestType(requestType)
            .adLoaderListener(adLoaderListener)
            .adShowedListener(adShowedListener ?: this.adShowedListener)
            .isAllowLoadNext(isAllowLoadNext)
            .build()
    }
}
