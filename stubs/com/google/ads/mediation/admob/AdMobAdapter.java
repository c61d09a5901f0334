// Stand-in for the Google Mobile Ads SDK (not served by any registry here): only the members this project calls.
package com.google.ads.mediation.admob;

/** Only its class literal is used, as the key of a network extras bundle. */
public class AdMobAdapter {
}
