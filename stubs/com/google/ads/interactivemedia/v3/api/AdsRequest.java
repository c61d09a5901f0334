// Stand-in for the Google IMA SDK (not served by any registry here): only the members this project calls.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adTagUrl;
    private String adsResponse;

    public String getAdTagUrl() { return adTagUrl; }

    public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }

    public String getAdsResponse() { return adsResponse; }

    public void setAdsResponse(String adsResponse) { this.adsResponse = adsResponse; }
}
