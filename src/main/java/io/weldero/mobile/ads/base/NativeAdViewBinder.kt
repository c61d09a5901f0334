/*
 * Holds a layout resource and the view ids a native ad layout uses for its title, body,
 * advertiser, icon, media container, call-to-action button and social context, plus an optional
 * loading view. The constructor is private, so instances come only from Builder, which takes the
 * layout id up front, lets each other id be set through chained setters, and has build copy them
 * all in constructor order.
 */
package io.weldero.mobile.ads.base

import android.view.View
import androidx.annotation.Keep

@Keep
class NativeAdViewBinder private constructor(
    val layoutId: Int,
    val titleTextViewId: Int,
    val bodyTextViewId: Int,
    val advertiserTextViewId: Int,
    val iconImageViewId: Int,
    val mediaContentViewGroupId: Int,
    val callToActionButtonId: Int,
    val adSocialContextId: Int,
    val loadingView: View? = null
) {
    @Keep
    class Builder(private val layoutId: Int) {

        /**
         * Every id whose setter is never called reaches the binder as -1, and loadingView stays
         * null.
         */
        private var titleTextViewId: Int = -1
        private var bodyTextViewId: Int = -1
        private var advertiserTextViewId: Int = -1
        private var iconImageViewId: Int = -1
        private var mediaContentViewGroupId: Int = -1
        private var callToActionButtonId: Int = -1
        private var adSocialContextId: Int = -1
        private var loadingView: View? = null

        fun setTitleTextViewId(id: Int): Builder {
            titleTextViewId = id
            return this
        }

        fun setSocialContextId(id: Int): Builder {
            adSocialContextId = id
            return this
        }

        fun setBodyTextViewId(id: Int): Builder {
            bodyTextViewId = id
            return this
        }

        fun setAdvertiserTextViewId(id: Int): Builder {
            advertiserTextViewId = id
            return this
        }

        fun setIconImageViewId(id: Int): Builder {
            iconImageViewId = id
            return this
        }

        fun setMediaContentViewGroupId(id: Int): Builder {
            mediaContentViewGroupId = id
            return this
        }

        fun setCallToActionButtonId(id: Int): Builder {
            callToActionButtonId = id
            return this
        }

        fun setLoadingView(view: View): Builder {
            loadingView = view
            return this
        }

        /**
         * Arguments are positional, so their order must match the constructor's parameter list;
         * swapping two Int ids would still compile but bind the wrong views.
         */
        fun build(): NativeAdViewBinder {
            return NativeAdViewBinder(
                layoutId,
                titleTextViewId,
                bodyTextViewId,
                advertiserTextViewId,
                iconImageViewId,
                mediaContentViewGroupId,
                callToActionButtonId,
                adSocialContextId,
                loadingView
            )
        }
    }
}
