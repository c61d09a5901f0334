// Stand-in for the Outbrain SDK (not served by any registry here): only the members this project calls.
package com.outbrain.OBSDK.Entities;

import android.net.Uri;

// A paid, non-video recommendation whose values are made from the widget id.
public class OBRecommendation {
    private final String widgetId;

    public OBRecommendation(String widgetId) {
        this.widgetId = widgetId;
    }

    private String base() {
        return "http://localhost/outbrain/" + Uri.encode(widgetId);
    }

    public String getContent() {
        return "Recommendation for " + widgetId;
    }

    public String getSourceName() {
        return widgetId;
    }

    public OBThumbnail getThumbnail() {
        return new OBThumbnail(base() + "/thumbnail.png");
    }

    public OBThumbnail getLogo() {
        return new OBThumbnail(base() + "/logo.png");
    }

    /**
     * Every recommendation here is paid and not video. The SDK takes both flags from the data the
     * server sends.
     */
    public boolean isPaid() {
        return true;
    }

    public boolean isVideo() {
        return false;
    }

    public boolean shouldDisplayDisclosureIcon() {
        return true;
    }

    public OBDisclosure getDisclosure() {
        return new OBDisclosure(base() + "/disclosure.png", base() + "/disclosure");
    }
}
