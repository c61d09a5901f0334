/*
 * Builds a banner-sized or native-sized direct ad view and fills it from a creative. bindBannerAd
 * maps the request to a size tag, inflates the matching layout and stores its root in rootView. It
 * then either loads HTML from the host's ad response into the web view, or binds body text and
 * three images. bindTitle repeats the same size mapping to format the title when directAdEnabled
 * is set. A click anywhere on the inflated view opens the creative's click URL.
 */
package ads.direct

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import ads.network.AdCreative
import ads.image.ImageLoadTask

internal class DirectBannerAd(
    private val host: DirectBannerController,
    private val context: Context,
    private val adData: AdCreative
) {
    /**
     * Null until bindBannerAd runs. It is set before the HTML lookup because that lookup searches
     * it for R.id.web.
     */
    var rootView: ViewGroup? = null

    /**
     * A BannerAdRequest with a null tag maps to Small. Native Medium maps to Medium and Big to
     * Big. Every other case maps to Small.
     */
    fun bindBannerAd(request: AdRequest) {
        val tag = when (request) {
            is BannerAdRequest -> {
                request.tag ?: BannerAdRequest.AdTag.Small
            }

            is NativeAdRequest -> {
                when (request.sizeType) {
                    NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                    NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                    else -> BannerAdRequest.AdTag.Small
                }
            }

            else -> BannerAdRequest.AdTag.Small
        }
        // Small and Medium have their own layouts; Big, and any other tag, fall through to the big
        // layout.
        val layout = when (tag) {
            BannerAdRequest.AdTag.Small -> R.layout.weldero_direct_banner_small
            BannerAdRequest.AdTag.Medium -> R.layout.weldero_direct_banner_medium
            else -> R.layout.weldero_direct_banner_big
        }

        // Inflated with no parent; the caller attaches rootView.
        val directAdView = LayoutInflater.from(context).inflate(layout, null)


        val adBody = directAdView.findViewById<TextView>(R.id.ad_body)
        val adLogo = directAdView.findViewById<ImageView>(R.id.ad_logo)
        val adMedia = directAdView.findViewById<ImageView>(R.id.ad_media)
        val adIcon = directAdView.findViewById<ImageView>(R.id.ad_icon)

        rootView = directAdView as ViewGroup

        directAdView.setOnClickListener {
            openUrlInBrowser(this, it)
        }

        // Content type and HTML come from the host's adResponse, not from adData. A null response
        // or type never equals "html", so it takes the text-and-image branch.
        if (host.adResponse?.contentType?.lowercase() == "html") {
            val web: WebView? = rootView?.findViewById(R.id.web)
            web?.visibility = View.VISIBLE
            host.adResponse?.creative?.html?.let {
                web?.loadUrl(it)
            }
        } else {
            // Each image loads through its own ImageLoadTask.
            adBody.text = adData.bodyText
            ImageLoadTask(adIcon).execute(adData.iconUrl)
            ImageLoadTask(adMedia).execute(adData.mediaUrl)
            ImageLoadTask(adLogo).execute(adData.logoUrl)
        }
    }



    /**
     * Repeats bindBannerAd's size mapping. When directAdEnabled is false the title is shown
     * unformatted.
     */
    internal fun bindTitle(request: AdRequest, titleView: TextView, view: ViewGroup) {
        if (adData.directAdEnabled) {
            val tag = when (request) {
                is BannerAdRequest -> {
                    request.tag ?: BannerAdRequest.AdTag.Small
                }

                is NativeAdRequest -> {
                    when (request.sizeType) {
                        NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
                        NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
                        else -> BannerAdRequest.AdTag.Small
                    }
                }

                else -> BannerAdRequest.AdTag.Small
            }
            // width is 0 before the view has been laid out, so in that case the second format
            // argument is "0".
            val value = view.width.toString()
            // adData.title serves as the format string, with a fixed first argument per size and
            // the width second. For example, a Medium request with width 320 and title "%s x %s"
            // gives "100 x 320". If the title has no specifiers, the extra arguments are ignored.
            val formattedText = when (tag) {
                BannerAdRequest.AdTag.Small -> {
                    String.format(adData.title, "50", value)
                }

                BannerAdRequest.AdTag.Medium -> {
                    String.format(adData.title, "100", value)
                }

                else -> {
                    String.format(adData.title, "250", value)
                }
            }
            titleView.text = formattedText
        } else {
            titleView.text = adData.title
        }
    }

    companion object {
        /**
         * Same launch as in AdViewRenderer: a new-task ACTION_VIEW intent for clickUrl, or a toast
         * when no activity can handle it.
         */
        private fun openUrlInBrowser(bannerAd: DirectBannerAd, view: View) {
            val context = bannerAd.context
            val url = bannerAd.adData.clickUrl

            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            openURL.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (openURL.resolveActivity(context.packageManager) != null) {
                context.startActivity(openURL)
            } else {
                Toast.makeText(context, "No browser found to open the link.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
