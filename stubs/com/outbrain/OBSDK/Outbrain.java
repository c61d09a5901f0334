// Stand-in for the Outbrain SDK (not served by any registry here): only the members this project calls.
package com.outbrain.OBSDK;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

import java.util.ArrayList;

public final class Outbrain {
    /**
     * Does nothing, and no fetch checks for it. The SDK needs register before fetching.
     */
    public static void register(Context context, String partnerKey) {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void testLocation(String location) {
    }

    // Posts a response holding one recommendation made from the widget id, or a failure for an
    // empty widget id.
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String widgetId = request.getWidgetId();
            if (widgetId == null || widgetId.isEmpty()) {
                listener.onOutbrainRecommendationsFailure(new Exception("empty widget id"));
                return;
            }
            ArrayList<OBRecommendation> all = new ArrayList<>();
            all.add(new OBRecommendation(widgetId));
            listener.onOutbrainRecommendationsSuccess(new OBRecommendationsResponse(all));
        });
    }

    public static String getUrl(OBRecommendation recommendation) {
        return "http://localhost/outbrain/" + Uri.encode(recommendation.getSourceName()) + "/click";
    }

    /**
     * Does nothing; the SDK tracks the listing's viewability.
     */
    public static void configureViewabilityPerListingFor(View view, OBRecommendation recommendation) {
    }
}
