/*
 * Describes a native ad request: NativeAdRequest.Builder collects the base AdRequest settings plus
 * native-only display options (size type, CTA color, background resource and an optional view
 * binder). build passes the builder to the constructor, which copies those values into the
 * request. clone goes the other way, feeding the request's values back into a fresh Builder to
 * produce an equivalent request with other listeners.
 */
package io.weldero.mobile.ads.base

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener

@Keep
class NativeAdRequest(builder: Builder) : AdRequest(builder) {

    val sizeType = builder.sizeType
    val colorCTA = builder.colorCTA
    val backgroundResource = builder.backgroundResource

    /**
     * Unlike the other copied values this is a var, so the binder can be swapped after build, and
     * clone picks up whichever one is current.
     */
    var nativeAdViewBinder = builder.nativeAdViewBinder

    /**
     * The loader listener is taken exactly as given, so passing null leaves the copy without one,
     * while a null shown listener falls back to this request's own.
     */
    override fun clone(
        adLoaderListener: AdLoaderListener?,
        adShowedListener: AdShowedListener?
    ): AdRequest {
        return Builder(context).sizeType(sizeType).colorCTA(colorCTA).requestType(requestType)
            .backgroundResource(backgroundResource).withView(view).isImpression(isImpression)
            .withNativeAdViewBinderCustom(nativeAdViewBinder).adLoaderListener(adLoaderListener)
            .adShowedListener(adShowedListener ?: this.adShowedListener).isAllowLoadNext(isAllowLoadNext).build()
    }

    @Keep
    class Builder(context: Context) : AdRequest.Builder(context) {

        var sizeType = Type.Small
            private set
        var maxAd = 1
            private set
        var colorCTA = -1
            private set
        var backgroundResource = -1
            private set

        var nativeAdViewBinder: NativeAdViewBinder? = null
            private set

        /**
         * Native builders start at MULTIPLE unless requestType is called.
         */
        override var requestType: RequestType = RequestType.MULTIPLE

        fun sizeType(sizeType: Type) = apply { this.sizeType = sizeType }

        fun maxAd(maxAd: Int) = apply { this.maxAd = maxAd }

        fun colorCTA(colorCTA: Int) = apply { this.colorCTA = colorCTA }

        fun backgroundResource(colorBackground: Int) = apply { this.backgroundResource = colorBackground }

        /**
         * Each override wraps the super call in apply so the chain keeps returning this Builder
         * type and native-only setters such as sizeType can still follow it.
         */
        override fun adLoaderListener(adLoaderListener: AdLoaderListener?) = apply { super.adLoaderListener(adLoaderListener) }

        override fun adShowedListener(adShowedListener: AdShowedListener?) = apply { super.adShowedListener(adShowedListener) }

        override fun withView(view: ViewGroup?) = apply { super.withView(view) }

        override fun isAllowLoadNext(isAllowLoadNext: Boolean) = apply {
            super.isAllowLoadNext(isAllowLoadNext)
        }

        override fun isImpression(isImpression: Boolean) = apply { super.isImpression(isImpression) }

        fun withNativeAdViewBinderCustom(nativeAdViewBinder: NativeAdViewBinder?) = apply { this.nativeAdViewBinder = nativeAdViewBinder }

        override fun requestType(requestType: RequestType) = apply { super.requestType(requestType) }

        override fun build(): NativeAdRequest {
            return NativeAdRequest(this)
        }
    }

    @Keep
    enum class Type {
        Medium,
        Big,
        Small,
        Custom
    }
}
