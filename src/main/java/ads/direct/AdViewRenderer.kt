/*
 * Inflates the full-screen direct ad layout, fills it from the creative and keeps the root for
 * later display. renderAd stores the root before binding, because the HTML branch finds its web
 * view through that stored root. Binding takes one of four paths. HTML creatives load into the
 * layout's web view. VAST media goes through the IMA SDK into an outstream view, and other media
 * plays in a VideoPlayerHolder. Creatives without media, or with directAdEnabled set, show an
 * image. A click anywhere on the root opens the creative's click URL.
 */
package ads.direct

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import ads.network.AdContent
import ads.network.AdCreative
import ads.mraid.VideoPlayerHolder
import ima.outstream.OutStreamAdView
import io.weldero.mobile.ads.R
import ads.image.ImageLoadTask

/**
 * Builds the full-screen view for a direct ad and keeps its root in viewGroup. Show callers
 * attach hideAction after rendering.
 */
class AdViewRenderer(val adContent: AdContent) {

    /**
     * Cached on first use; the companion's click handler reads clickUrl through it.
     */
    private val adData: AdCreative by lazy { adContent.creative }

    /**
     * Created on first use by ImaSdkFactoryProvider, and only the VAST branch of bindAd reads it.
     */
    private val imaSdkFactory: ImaSdkFactory by lazy(ImaSdkFactoryProvider)

    var hideAction: AdHideAction? = null

    /**
     * Root of the inflated layout, null until renderAd runs. Inside bindAd a parameter with the
     * same name shadows it and refers to the media container instead.
     */
    var viewGroup: ViewGroup? = null

    fun renderAd(context: Context, directAdEnabled: Boolean) {
        (LayoutInflater.from(context).inflate(R.layout.weldero_direct_full_ad, null) as ViewGroup).apply {
            val adBody = this.findViewById<TextView>(R.id.ad_body)
            val adLogo = this.findViewById<ImageView>(R.id.ad_logo)
            val adMedia = this.findViewById<ViewGroup>(R.id.ad_video)
            // Clicks anywhere on the ad, not only on the media, open the click URL.
            this.setOnClickListener {
                openUrlInBrowser(context, this@AdViewRenderer, it)
            }
            // Must be set before bindAd, because the HTML branch looks up R.id.web through this
            // field. If it were still null, the web view would stay hidden and nothing would load.
            viewGroup = this
            bindAd(context, adBody, adLogo, adMedia, directAdEnabled)
        }

    }


    /**
     * Here viewGroup is the ad_video container passed from renderAd, and this.viewGroup is the
     * root. The outstream view and the image view are added to that container, and
     * VideoPlayerHolder receives it.
     */
    private fun bindAd(
        context: Context,
        adBody: TextView,
        adLogo: ImageView,
        viewGroup: ViewGroup,
        directAdEnabled: Boolean
    ) {
        // Compared case-insensitively, so "HTML" also takes this branch. Body text and logo are
        // not bound on this path.
        if (adContent.contentType.lowercase() == "html") {
            val web: WebView? = this.viewGroup?.findViewById(R.id.web)
            web?.visibility = View.VISIBLE
            // The html string is passed to loadUrl, so it is loaded as a URL. With null html the
            // web view is shown but loads nothing.
            adContent.creative.html?.let {
                web?.loadUrl(it)
            }
        } else {
            adBody.text = adData.bodyText
            ImageLoadTask(adLogo).execute(adData.logoUrl)
            val media = adData.media
            // If directAdEnabled is true, any media is ignored and the image branch shows mediaUrl
            // instead. A null media also goes to the image branch.
            if (media != null && !directAdEnabled) {

                // Only type "vast", in any case, goes through IMA; every other media type is
                // played by VideoPlayerHolder.
                val isVideo = media.type.lowercase() == "vast"

                if (isVideo) {
                    val videoUrl = media.content
                    val outStreamAdView = OutStreamAdView(context)
                    outStreamAdView.layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )


                    // Static IMA call: the outstream view's containerAd hosts the ad UI, and the
                    // view itself is passed as the video player.
                    val adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                        outStreamAdView.containerAd,
                        outStreamAdView
                    )
                    val imaSettings = imaSdkFactory.createImaSdkSettings()
                    val adsLoader = imaSdkFactory.createAdsLoader(
                        context,
                        imaSettings,
                        adDisplayContainer
                    )

                    // Runs once the loader reports loaded ads. The outstream view is attached only
                    // on LOADED, so an ad that never loads leaves the container empty.
                    adsLoader.addAdsLoadedListener { event ->
                        val adsManager = event.adsManager
                        val adsRenderingSettings =
                            ImaSdkFactory.getInstance().createAdsRenderingSettings()
                        adsManager.init(adsRenderingSettings)
                        adsManager.addAdErrorListener(AdErrorEvent.AdErrorListener {
                            // On any ad error the current ad break is discarded and not retried.
                            adsManager.discardAdBreak()
                        })
                        adsManager.addAdEventListener(AdEvent.AdEventListener { adEvent ->
                            when (adEvent.type) {
                                AdEvent.AdEventType.LOADED -> {
                                    // viewGroup here is the media container parameter, not the
                                    // root.
                                    viewGroup.addView(outStreamAdView)
                                    adsManager.start()
                                }

                                else -> {}
                            }
                        })

                    }

                    // A valid URL is used as the ad tag; anything else is sent as an inline VAST response.
                    val request = imaSdkFactory.createAdsRequest()

                    if (URLUtil.isValidUrl(videoUrl)) {
                        request.adTagUrl = videoUrl
                    } else {
                        request.adsResponse = videoUrl
                    }
                    adsLoader.requestAds(request)
                } else {
                    val playerHolder = VideoPlayerHolder(context, viewGroup)
                    playerHolder.playVideo(media.url.orEmpty())
                }

            } else {
                // Created in code because the layout's media slot is a ViewGroup, not an
                // ImageView.
                val adMedia = ImageView(context)
                adMedia.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                viewGroup.addView(adMedia)
                ImageLoadTask(adMedia).execute(adData.mediaUrl)
            }
        }

    }

    companion object {
        /**
         * Placed in the companion but still inside the class, so it can read the private adData of
         * the renderer passed in.
         */
        private fun openUrlInBrowser(context: Context, renderer: AdViewRenderer, view: View) {
            val url = renderer.adData.clickUrl

            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            // Needed because context need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            openURL.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // Checking for a handler first avoids ActivityNotFoundException when nothing can open
            // the URL; the user gets a toast instead.
            if (openURL.resolveActivity(context.packageManager) != null) {
                context.startActivity(openURL)
            } else {
                Toast.makeText(context, "No browser found to open the link.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
