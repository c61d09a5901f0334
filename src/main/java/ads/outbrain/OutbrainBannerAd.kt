/*
 * Renders one Outbrain recommendation as a banner in request.view. load shows a placeholder and
 * fetches recommendations only for an Activity context. OutbrainFetchListener then keeps the first
 * recommendation and reports the ad as loaded or failed. show picks a small, medium or big layout
 * from the request. It fills in the text, thumbnail, optional disclosure icon and video logo,
 * wires clicks to open URLs, and replaces the view's content. The companion helpers open links
 * through an ACTION_VIEW intent.
 */
package ads.outbrain

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.Viewability.OBFrameLayout
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import app.adnetwork.BaseAd
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import io.weldero.mobile.ads.utils.GifView
import ads.image.ImageLoadTask
import ads.mraid.AdUtils

class OutbrainBannerAd constructor(
    id: String, timeoutMs: Long, clearWhenShown: Long, refreshInterval: Long
) : BaseAd(id, timeoutMs, clearWhenShown, refreshInterval) {

    /**
     * Set by OutbrainFetchListener to the first item of a non-empty response; show refuses to
     * render while it is null.
     */
    var recommendation: OBRecommendation? = null

    override fun show(request: AdRequest) {
        val viewGroup = request.view
        val adShowedListener = request.adShowedListener
        // On failure the target view is emptied too, removing whatever load's showPlaceholder put
        // there.
        if (recommendation == null || !isLoaded) {
            adShowedListener?.onError(ErrorCode.SHOW_ERROR)
            viewGroup?.removeAllViews()
            return
        }
        // When request.view is null nothing is rendered and NO_VIEW_TO_ATTACH is sent instead of
        // onAdShowed.
        viewGroup?.let {
            // The same size rule as the PAG banner is used; for example, a NativeAdRequest of type
            // Medium inflates weldero_outbrain_banner_medium.
            val size = when (request) {
                is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
                is NativeAdRequest -> {
                    when (request.sizeType) {
                        NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                        NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                        else -> BannerAdRequest.AdTag.Small
                    }
                }
                else -> BannerAdRequest.AdTag.Small
            }
            val resId = when (size) {
                BannerAdRequest.AdTag.Medium -> R.layout.weldero_outbrain_banner_medium
                BannerAdRequest.AdTag.Big -> R.layout.weldero_outbrain_banner_big
                else -> R.layout.weldero_outbrain_banner_small
            }
            // Inflated with no parent, and attached to the target only after every field below is
            // filled.
            val adView = View.inflate(it.context, resId, null)
            val text = adView.findViewById<TextView>(R.id.tv_ads)
            val view = adView.findViewById<OBFrameLayout>(R.id.ad_view)
            val adBody = adView.findViewById<TextView>(R.id.ad_body)
            val icon = adView.findViewById<GifView>(R.id.ad_icon)
            val ivAdChoices = adView.findViewById<GifView>(R.id.iv_ad_choices)
            val mediaView = adView.findViewById<ImageView>(R.id.ad_media)

            recommendation?.let { recommendation ->
                text.text = recommendation.content
                adBody.text = recommendation.sourceName
                // GIF thumbnails go through GifView.loadGif and all others through ImageLoadTask;
                // both target the same icon view.
                if (recommendation.thumbnail.isGif) {
                    icon.loadGif(recommendation.thumbnail.url)
                } else {
                    ImageLoadTask(icon).execute(recommendation.thumbnail.url)
                }
                // For paid items the disclosure image loads only when
                // shouldDisplayDisclosureIcon() is true, but the click handler is set on every
                // paid item; unpaid items get neither.
                if (recommendation.isPaid) {
                    if (recommendation.shouldDisplayDisclosureIcon()) {
                        ImageLoadTask(ivAdChoices).execute(recommendation.disclosure.iconUrl)
                    }
                    ivAdChoices.setOnClickListener { openRecommendation(recommendation, it) }
                }
                // The click URL is resolved once at show time and captured by the click listener.
                val url = Outbrain.getUrl(recommendation)
                view.setOnClickListener { openUrl(url, it) }
                // Viewability tracking is registered on the OBFrameLayout for this recommendation.
                Outbrain.configureViewabilityPerListingFor(view, recommendation)
                // mediaView gets the logo image only for video items whose logo is not a GIF;
                // otherwise it keeps what the layout gives it.
                if (recommendation.isVideo && !recommendation.logo.isGif) {
                    ImageLoadTask(mediaView).execute(recommendation.logo.url)
                }
            }

            it.removeAllViews()
            it.addView(adView)
            adShowedListener?.onAdShowed()
        } ?: adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
        // The loader callback runs on both the shown and the no-view paths, but not after the
        // early return above.
        callback?.onResult(null, false)
    }

    /**
     * Fetching starts only for an Activity context. Any other context fails the load.
     */
    override fun load(request: AdRequest, isLoadOnShow: Boolean) {
        val context = request.context
        val viewGroup = request.view
        if (context is Activity) {
            if (viewGroup != null) {
                BaseAd.showPlaceholder(
                    context,
                    viewGroup,
                    AdUtils.getColorCta(request),
                    AdUtils.getBackgroundRes(request),
                    AdUtils.getBannerTag(request)
                )
            }
            // OBRequest is built from WeldeRoAd.instance.testGroup and adUnitId; the listener
            // keeps isLoadOnShow and request for when the result arrives.
            Outbrain.fetchRecommendations(
                OBRequest(
                    WeldeRoAd.instance.testGroup,
                    adUnitId
                ), OutbrainFetchListener(this, isLoadOnShow, request)
            )
        } else {
            onLoadFailed(request)
        }
    }

    companion object {
        /**
         * Opens the disclosure click URL; any exception from parsing or startActivity, such as no
         * app handling the intent, is printed and swallowed.
         */
        private fun openRecommendation(recommendation: OBRecommendation, view: View) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(recommendation.disclosure.clickUrl)
                view.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Opens the recommendation URL resolved in show, with the same catch-and-print handling as
         * openRecommendation.
         */
        private fun openUrl(url: String?, view: View) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(url)
                view.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
