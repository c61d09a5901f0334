/*
 * Each override calls the AdListener super first, then forwards to the given AdmobBanner;
 * reportEvent gets null revenue.
 */
package app.admob

import com.google.android.gms.ads.AdListener
import app.ads.events.AdEvent2

/**
 * Listener of a shown AdMob banner: clicks are reported, and closing destroys the view.
 */
internal class BannerListener(val ad: AdmobBanner) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()
        ad.reportEvent(AdEvent2.Click, null)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        ad.destroy()
    }
}
