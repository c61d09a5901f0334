// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, TAPPED, CLICKED, SKIPPED, COMPLETED,
        CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    private final AdEventType type;

    AdEvent(AdEventType type) { this.type = type; }

    public AdEventType getType() { return type; }
}
