/*
 * Delivers an Outbrain fetch result to one OutbrainBannerAd. A non-empty response stores its first
 * recommendation and calls onAdLoaded with showOnLoad, while an empty response or an SDK failure
 * both call onLoadFailed.
 */
package ads.outbrain

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener
import io.weldero.mobile.ads.base.AdRequest

class OutbrainFetchListener(
    val ad: OutbrainBannerAd,
    val showOnLoad: Boolean,
    val request: AdRequest
) : RecommendationsListener {
    override fun onOutbrainRecommendationsSuccess(response: OBRecommendationsResponse) {
        if (!response.all.isEmpty()) {
            ad.recommendation = response[0]
            ad.onAdLoaded(showOnLoad, request, false)
        } else {
            ad.onLoadFailed(request)
        }
    }

    override fun onOutbrainRecommendationsFailure(ex: Exception) {
        ad.onLoadFailed(request)
    }
}
