/*
 * Holds the settings of one ad request: context, optional container view, loader and shown
 * listeners, whether loading the next ad is allowed, a SINGLE or MULTIPLE type and an impression
 * flag. Values are collected on the nested Builder, whose chained setters each return the builder,
 * and build() passes it to the constructor, which copies each field once in init. Afterwards only
 * the impression flag changes, and clone makes a fresh request from the current values.
 */
package io.weldero.mobile.ads.base

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.Keep

import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener

@Keep
open class AdRequest @Keep constructor(builder: Builder) {

    val adLoaderListener: AdLoaderListener?
    val adShowedListener: AdShowedListener?
    val view: ViewGroup?
    val context: Context
    val isAllowLoadNext: Boolean
    val requestType: RequestType
    /**
     * Starts true but is replaced in init by the builder's value; updateImpression can later clear
     * it, and clone carries the current value over.
     */
    var isImpression: Boolean = true

    @Keep
    enum class RequestType {
        SINGLE,
        MULTIPLE
    }

    init {
        this.adLoaderListener = builder.adLoaderListener
        this.adShowedListener = builder.adShowedListener
        this.view = builder.view
        this.context = builder.context
        this.isAllowLoadNext = builder.isAllowLoadNext
        this.requestType = builder.requestType
        this.isImpression = builder.isImpression
    }

    @Keep
    open class Builder(val context: Context) {
        var adLoaderListener: AdLoaderListener? = null
        var adShowedListener: AdShowedListener? = null
        var view: ViewGroup? = null
            private set
        var isAllowLoadNext = false
        var isImpression = true

        /**
         * Open so a subclass builder can set its own default; the constructor reads it through the
         * getter, so an overriding subclass value wins.
         */
        open var requestType: RequestType = RequestType.SINGLE

        open fun adLoaderListener(adLoaderListener: AdLoaderListener?): Builder {
            this.adLoaderListener = adLoaderListener
            return this
        }

        open fun adShowedListener(adShowedListener: AdShowedListener?): Builder {
            this.adShowedListener = adShowedListener
            return this
        }

        open fun withView(view: ViewGroup?): Builder {
            this.view = view
            return this
        }

        open fun requestType(requestType: RequestType): Builder {
            this.requestType = requestType
            return this
        }

        open fun isAllowLoadNext(isAllowLoadNext: Boolean): Builder {
            this.isAllowLoadNext = isAllowLoadNext
            return this
        }

        open fun isImpression(isImpression: Boolean): Builder {
            this.isImpression = isImpression
            return this
        }

        open fun build(): AdRequest {
            return AdRequest(this)
        }
    }

    /**
     * The copy keeps context, view, request type, current impression flag and isAllowLoadNext. The
     * loader listener is taken only from the argument, so clone() with no arguments leaves it
     * null, while a null shown listener falls back to this request's. The result is a plain
     * AdRequest, so subclasses override this to keep their own fields.
     */
    open fun clone(
        adLoaderListener: AdLoaderListener? = null,
        adShowedListener: AdShowedListener? = null,
    ): AdRequest {
        val request = Builder(context)
            .withView(view)
            .requestType(requestType)
            .isImpression(isImpression)
            .adLoaderListener(adLoaderListener)
            .adShowedListener(adShowedListener ?: this.adShowedListener)
            .isAllowLoadNext(isAllowLoadNext)
            .build()
        return request
    }

    /**
     * One-way: it only sets the flag to false, and getImpression reads the same property.
     */
    internal fun updateImpression() {
        this.isImpression = false
    }

    internal fun getImpression() : Boolean {
        return this.isImpression
    }
}
