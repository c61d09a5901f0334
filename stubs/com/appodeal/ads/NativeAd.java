// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads;

// Values made from the app key and the ad's index.
public final class NativeAd {
    private final String id;

    NativeAd(String id) {
        this.id = id;
    }

    public String getTitle() {
        return "Ad " + id;
    }

    public String getDescription() {
        return "Description of ad " + id;
    }

    public String getCallToAction() {
        return "Open " + id;
    }
}
