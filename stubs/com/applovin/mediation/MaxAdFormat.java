// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
