/*
 * Fills a native ad layout from one creative and wires up its click and media playback. The caller
 * passes the layout's views and the request config to bindViews. An HTML content type only loads
 * the web view. Otherwise the text, icon and main image are set, and the CTA opens the click link.
 * Small and Medium sizes stop there, while other sizes fill the media container: VAST plays
 * through an IMA ads loader built from the slot's factory, other media plays through a video
 * player, and missing media falls back to a full-size image.
 */
package ads.direct

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import ads.image.ImageLoadTask
import ads.mraid.AdUtils
import ads.mraid.VideoPlayerHolder
import ads.network.AdCreative
import ima.outstream.OutStreamAdView

internal class NativeAdBinder(
    private val slot: DirectNativeAd,
    private val context: Context,
    internal val adData: AdCreative
) {
    /**
     * Set from outside; bindViews never writes it and adds its media views to adMedia instead.
     */
    var container: ViewGroup? = null

    /**
     * Starting an activity from a context that may not be an Activity needs
     * FLAG_ACTIVITY_NEW_TASK. When no app resolves the intent, a toast is shown instead.
     */
    private fun openLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "No browser found to open the link.", Toast.LENGTH_SHORT)
                .show()
        }
    }


    fun bindViews(
        iconImageView: View?,
        tvTitle: TextView,
        tvDescription: TextView,
        imgAd: ImageView,
        tvCta: TextView,
        adMedia: ViewGroup,
        contentWebView: WebView,
        config: AdRequest?
    ) {
        // Matched case-insensitively. In this branch the title, icon, CTA and media views are left
        // untouched, and the creative's html value is handed to loadUrl.
        if (slot.adConfig?.contentType?.lowercase() == "html") {
            contentWebView.visibility = View.VISIBLE
            slot.adConfig.creative.html?.let { contentWebView.loadUrl(it) }
        } else {
            // A custom layout's icon slot is a container, so a 12x12 pixel image view is added
            // into it. Custom without a view binder uses the small layout.
            if (AdUtils.getNativeSizeType(config) == NativeAdRequest.Type.Custom && (config as? NativeAdRequest)?.nativeAdViewBinder != null) {
                val iv = ImageView(context)
                iv.layoutParams = ViewGroup.LayoutParams(12, 12)
                (iconImageView as ViewGroup).addView(iv)
                ImageLoadTask(iv).execute(adData.iconUrl)
            } else {
                // Outside the custom-with-binder case, the icon view must itself be an ImageView,
                // or this cast throws.
                ImageLoadTask(iconImageView as ImageView).execute(adData.iconUrl)
            }

            tvTitle.text = adData.title
            tvDescription.text = adData.bodyText
            ImageLoadTask(imgAd).execute(adData.mediaUrl)
            tvCta.text = adData.ctaText

            val link = adData.clickUrl
            tvCta.setOnClickListener {
                openLink(link)
            }

            // Binding ends here for Small and Medium, so only other size types reach the media
            // handling below.
            if (AdUtils.getNativeSizeType(config) == NativeAdRequest.Type.Small || AdUtils.getNativeSizeType(
                    config
                ) == NativeAdRequest.Type.Medium
            ) return@bindViews

            adData.media?.let { media ->
                val mediaType = media.type?.lowercase()
                // Any type other than vast, including a null type, goes to the video player with
                // the media URL, or with an empty string when the URL is null.
                when (mediaType) {
                    "vast" -> {
                        val contentUrl = media.content

                        val outStreamAdView = OutStreamAdView(context)
                        outStreamAdView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // IMA renders into the view's ad container and uses the view itself as the
                        // video player.
                        val adContainer = ImaSdkFactory.createAdDisplayContainer(
                            outStreamAdView.containerAd,
                            outStreamAdView
                        )
                        val settings = slot.imaSdkFactory.value.createImaSdkSettings()
                        val mAdsLoader = slot.imaSdkFactory.value.createAdsLoader(
                            context,
                            settings,
                            adContainer
                        )
                        // The listener is registered before requestAds, so the loaded manager is
                        // always handled.
                        mAdsLoader.addAdsLoadedListener { adsManagerLoadedEvent ->
                            val adsManager = adsManagerLoadedEvent.adsManager
                            adsManager.init(ImaSdkFactory.getInstance().createAdsRenderingSettings())
                            adsManager.addAdErrorListener { adErrorEvent ->
                                // Handle error
                                adsManager.discardAdBreak()
                            }
                            adsManager.addAdEventListener {
                                // The view joins adMedia only once the ad reports LOADED, so a
                                // failed load leaves the container empty. Playback starts after
                                // the view is attached.
                                if (it.type == AdEvent.AdEventType.LOADED) {
                                    adMedia.addView(outStreamAdView)
                                    adsManager.start()
                                }
                            }
                        }
                        val request = slot.imaSdkFactory.value.createAdsRequest()
                        // The content is either a string URLUtil accepts as a URL, used as the ad
                        // tag, or anything else, passed as the inline ads response.
                        if (URLUtil.isValidUrl(contentUrl)) {
                            request.adTagUrl = contentUrl
                        } else {
                            request.adsResponse = contentUrl
                        }
                        mAdsLoader.requestAds(request)
                    }
                    else -> {
                        VideoPlayerHolder(context, adMedia)
                            .playVideo(media.url.orEmpty())
                    }
                }
            } ?: run {
                // No media available, use fallback image
                val iv = ImageView(context)
                iv.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The fallback image stretches over the whole media container and reuses mediaUrl,
                // the same image already loaded into imgAd.
                adMedia.addView(iv)
                ImageLoadTask(iv).execute(adData.mediaUrl)
            }
        }
    }
}
