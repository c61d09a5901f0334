// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation;

/** A loaded ad; its values are made from the unit id. */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Revenue in USD, 0.001 to 1.000, made from the unit id. */
    public double getRevenue() {
        return (Math.abs(adUnitId.hashCode() % 1000) + 1) / 1000.0;
    }
}
